/*
 * Loads a saved XML configuration into the shared Controller and refreshes the views. The open
 * method first records the file name in the UserConfigFile singleton and resets the model and both
 * views. Then it reads the saved peripheral names, marks them in the schematic, repaints every
 * peripheral label of PinConfigView as in use or not, and finally rebuilds the views from the new
 * state.
 */
package org.cysatra.pin.actions;

import java.util.Arrays;
import java.util.List;

import org.cysatra.pin.config.UserConfigFile;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.model.Peripheral;
import org.cysatra.pin.ui.PinConfigView;
import org.cysatra.pin.util.ImageFactory;
import org.cysatra.pin.util.ViewUtil;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Opens a saved user configuration: its peripherals are put in use and shown with their values.
 */
public class OpenConfigAction implements IWorkbenchWindowActionDelegate {
	private IWorkbenchWindow window;

	@Override
	public void run(IAction action) {
		FileDialog dialog = new FileDialog(window.getShell(), SWT.OPEN);
		dialog.setFilterExtensions(new String[] { "*.xml" });
		String fileName = dialog.open();
		if (fileName != null) {
			open(fileName);
		}
	}

	public static void open(String fileName) {
		// The file name and the initial file state are set before any reset or read from
		// persistence.
		UserConfigFile.getDefault().setConfigFileName(fileName);
		UserConfigFile.getDefault().updateConfigFileState(UserConfigFile.ConfigFileStateType.initial);
		Controller controller = Controller.getDefault();
		controller.resetModel();
		controller.resetConfigView();
		controller.resetOutlineView();

		String[] savedPeripherals = controller.getConfiguredPeripheralsFromPersistence();
		controller.initSchematicSelectedPeripherals(savedPeripherals);
		List<String> savedList = Arrays.asList(savedPeripherals);
		// getViewPart returns null when the active page has no such view, so this method requires
		// PinConfigView to be open.
		PinConfigView pinConfigView = (PinConfigView) ViewUtil.getViewPart(PinConfigView.ID);
		for (Control control : pinConfigView.getPeripheralComposite().getChildren()) {
			// Each child of the peripheral composite must be a CLabel whose data is a Peripheral;
			// any other child makes these casts throw.
			CLabel peripheralLabel = (CLabel) control;
			Peripheral peripheral = (Peripheral) peripheralLabel.getData();
			// Names are matched exactly. A label whose name is not among the saved peripherals is
			// switched off, so use from a previous configuration does not carry over.
			peripheral.setUsed(savedList.contains(peripheral.getName()));
			peripheralLabel.setBackgroundImage(peripheral.isUsed() ? ImageFactory.getPeripheralEnableImage()
					: ImageFactory.getPeripheralDisableImage());
		}
		// The views are refreshed only after every peripheral's used flag is set.
		controller.updateConfigView();
		controller.updateConfigOutlineView();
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
