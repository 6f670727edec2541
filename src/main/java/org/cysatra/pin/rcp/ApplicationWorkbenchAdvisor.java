/*
 * Workbench advisor that creates an ApplicationWorkbenchWindowAdvisor for each window and opens
 * windows in the fixed perspective id. During initialization it turns off traditional-style tabs
 * in the workbench preference store.
 */
package org.cysatra.pin.rcp;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbenchPreferenceConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	private static final String PERSPECTIVE_ID = "org.cysatra.pinConfigProject.rcp.perspective";

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(
			IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId() {
		return PERSPECTIVE_ID;
	}
	
	public void initialize(IWorkbenchConfigurer configurer) {
		super.initialize(configurer);
		
		IPreferenceStore preferenceStore = PlatformUI.getPreferenceStore();
		// Written after super.initialize so the workbench configuration is already in place. False
		// selects the non-traditional tab style for every view and editor.
		preferenceStore.setValue(IWorkbenchPreferenceConstants.SHOW_TRADITIONAL_STYLE_TABS, false);
	}
}
