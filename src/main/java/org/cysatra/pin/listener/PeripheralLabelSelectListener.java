package org.cysatra.pin.listener;

import org.cysatra.pin.model.Peripheral;
import org.cysatra.pin.util.ImageFactory;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

/**
 * Toggles a peripheral's used state on mouse down and swaps the label image to match.
 */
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
			// Enabling goes through the conflict check, while disabling never does.
			boolean conflict=checkConflict();
			if(!conflict){
				peripheralLabel.setBackgroundImage(ImageFactory.getPeripheralEnableImage());
				peripheral.setUsed(true);
				setPeripheralPinsToUsedState();
			}
		}
	}
	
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
