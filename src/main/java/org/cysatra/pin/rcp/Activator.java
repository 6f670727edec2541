/*
 * Plugin lifecycle for the RCP application. start records this instance as the shared plugin and
 * installs a default Controller built over the default peripheral model. stop clears the shared
 * instance and disposes SWT resources before the superclass shuts down. The class also creates one
 * config manager on demand and opens files bundled with the plugin as streams.
 */
package org.cysatra.pin.rcp;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.cysatra.pin.config.IConfigManager;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.internal.ConfigManager;
import org.cysatra.pin.config.model.PeripheralConfModel;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "org.cysatra.pinConfigProject.rcp";
	private static Activator plugin;
	private IConfigManager fConfigManager;

	public Activator() {
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set after super.start, so getDefault returns null until the bundle has started and again
		// after stop.
		plugin = this;
		
		Controller.setDefault(new Controller(
				PeripheralConfModel.getDefault()));
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		// Disposed before super.stop, while the plugin is still marked as stopping rather than
		// stopped.
		SWTResourceManager.dispose();
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
	
	public IConfigManager getConfigManager() {
		// Created on the first call and reused by later calls.
		if (fConfigManager == null) {
			fConfigManager = new ConfigManager();
		}
		return fConfigManager;
	}
	
	public static InputStream getFileInputStreamFromPluginPath(String relativePathName) {
		Bundle bundle = Platform.getBundle(Activator.PLUGIN_ID);  
		URL url = bundle.getResource(relativePathName);
		try {
			// toFileURL turns the bundle entry URL into a file URL before the stream is opened. On
			// IOException the trace is printed and the method returns null, so callers must check
			// for null.
			return FileLocator.toFileURL(url).openStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
