/*
 * Answers configuration queries by delegating to the controller singleton and the template search
 * handle. It also cuts the generated-code part out of a template file.
 */
package org.cysatra.pin.config.internal;

import java.io.IOException;

import org.cysatra.pin.config.IConfigElement;
import org.cysatra.pin.config.IConfigManager;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.util.FileUtil;
import org.cysatra.pinconfigproject.enumAlgorithm.TemplateSearchHandle;

public class ConfigManager implements IConfigManager{
	public IConfigElement[] getConfigurations(String peripheralName) {
		return Controller.getDefault().parseConfigElements(peripheralName);
	}
	
	public String[] getConfiguredPeripheralNames(){
		return Controller.getDefault().getSelectedPeripherals();
	}
	
	public String getSelectedCodeTemplatePath(String peripheralName){
		return TemplateSearchHandle.getInstance().getTemplate(peripheralName);
	}
	
	public String getTemplateInitCode(String codeTemplatePath) throws IOException{
		String content = FileUtil.readFile(codeTemplatePath).toString();
		// The init code starts at the first line break found after the "config wizard end" marker,
		// so the marker line is dropped; surrounding whitespace is then trimmed.
		int idx = content.indexOf(FileUtil.enter, content.indexOf("config wizard end"));
		return content.substring(idx).trim();
	}
}
