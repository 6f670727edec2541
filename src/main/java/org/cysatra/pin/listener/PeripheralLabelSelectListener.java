/*
 * Toggles a peripheral's use when its label is pressed, then pushes the change to the
 * configuration controller. A used peripheral is switched off. An unused one is switched on unless
 * checkConflict reports a conflict, and since it returns false, switching on always succeeds.
 * updateConfiguration runs after every press.
 */
package org.cysatra.pin.listener;

import java.util.ArrayList;
import java.util.List;

import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.model.IPeripheral;
import org.cysatra.pin.model.Peripheral;
import org.cysatra.pin.ui.PinConfigView;
import org.cysatra.pin.util.ImageFactory;
import org.cysatra.pin.util.ViewUtil;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

public class PeripheralLabelSelectListener implements MouseListener {

	@Override
	public void mouseDoubleClick(MouseEvent e) {

	}

	@Override
	public void mouseDown(MouseEvent e) {
		CLabel peripheralLabel = (CLabel) e.getSource();
		Peripheral peripheral = (Peripheral) peripheralLabel.getData();
		boolean isUsed = peripheral.isUsed();
		if (isUsed) {
			peripheralLabel.setBackgroundImage(ImageFactory.getPeripheralDisableImage());
			peripheral.setUsed(false);
		} else {			
			// A reported conflict would leave the label and the used flag unchanged, though the
			// configuration would still be refreshed below.
			boolean conflict=checkConflict();
			if(!conflict){
				peripheralLabel.setBackgroundImage(ImageFactory.getPeripheralEnableImage());
				peripheral.setUsed(true);
				setPeripheralPinsToUsedState();
			}
		}
		updateConfiguration(peripheral);
	}

	/**
	 * The labels in use become the schematic's selection; a deselected peripheral's realtime
	 * configuration is discarded; then the configuration tree and the outline follow.
	 */
	private void updateConfiguration(Peripheral peripheral) {
		PinConfigView pinConfigView = (PinConfigView) ViewUtil.getViewPart(PinConfigView.ID);
		List<String> usedNames = new ArrayList<String>();
		// The selection is rebuilt from every peripheral in the view, not only the pressed one.
		for (IPeripheral each : pinConfigView.getPeripherals()) {
			if (each.isUsed()) {
				usedNames.add(each.getName());
			}
		}
		Controller controller = Controller.getDefault();
		controller.initSchematicSelectedPeripherals(usedNames.toArray(new String[0]));
		if (!peripheral.isUsed()) {
			controller.discardDiselectedPeripherlConf(peripheral.getName());
		}
		controller.updateConfigView();
		controller.updateConfigOutlineView();
	}
	
	/**
	 * Has no effect; it is called only after a successful switch-on.
	 */
	private void setPeripheralPinsToUsedState(){
	}
	
	/**
	 * Return the conflict state if need to be chosen.
	 */
	private boolean checkConflict(){
		return false;
	}

	@Override
	public void mouseUp(MouseEvent e) {

	}

}
