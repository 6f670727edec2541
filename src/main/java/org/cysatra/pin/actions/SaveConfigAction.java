/*
 * Saves the configuration to the file already recorded in UserConfigFile, or to a file the user
 * picks when none is recorded; cancelling the dialog saves nothing. The save method has the
 * Controller write the config of each selected peripheral, records the file name and then
 * persists. Any exception from save is shown in an error dialog.
 */
package org.cysatra.pin.actions;

import org.cysatra.pin.config.UserConfigFile;
import org.cysatra.pin.config.controller.Controller;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Saves the user configuration, asking for a file while it is untitled.
 */
public class SaveConfigAction implements IWorkbenchWindowActionDelegate {
	private IWorkbenchWindow window;

	@Override
	public void run(IAction action) {
		String fileName = UserConfigFile.getDefault().getConfigFileName();
		if (fileName == null) {
			FileDialog dialog = new FileDialog(window.getShell(), SWT.SAVE);
			dialog.setFilterExtensions(new String[] { "*.xml" });
			dialog.setOverwrite(true);
			fileName = dialog.open();
			if (fileName == null) {
				return;
			}
		}
		try {
			// save is called for a chosen name and for one already recorded alike.
			save(fileName);
		} catch (Exception e) {
			MessageDialog.openError(window.getShell(), "Save Configuration", e.toString());
		}
	}

	public static void save(String fileName) throws Exception {
		for (String peripheral : Controller.getDefault().getSelectedPeripherals()) {
			Controller.getDefault().writeConfig(peripheral);
		}
		// The name is recorded before persistConfig runs. A newly chosen file therefore stays the
		// target, and later runs skip the dialog.
		UserConfigFile.getDefault().setConfigFileName(fileName);
		Controller.getDefault().persistConfig();
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}
}
