package org.cysatra.pin.rcp;

import org.cysatra.pin.actions.DrawChipAction;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.view.ConfigurationView;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new ApplicationActionBarAdvisor(configurer);
	}

	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setShowCoolBar(true);
		// The title Controller gives an untitled configuration that has not been edited.
		configurer.setTitle("CysaTra CoSmart - Untitled");
	}

	/**
	 * The chip is drawn first, since connecting the configuration views reads its schematic.
	 */
	public void postWindowOpen() {
		new DrawChipAction().run();
		Controller.getDefault().connectView(ConfigurationView.ID);
	}
}
