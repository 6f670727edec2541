/*
 * Contract for queries on configuration: the elements of a selected component, template init code
 * read from a path (which may fail with IOException), configured peripheral names and a
 * component's template path.
 */
package org.cysatra.pin.config;

import java.io.IOException;

public interface IConfigManager {
	public IConfigElement[] getConfigurations(String selectedComponent);
	public String getTemplateInitCode(String templatePath) throws IOException;
	public String[] getConfiguredPeripheralNames();
	public String getSelectedCodeTemplatePath(String selectedComponent);

}
