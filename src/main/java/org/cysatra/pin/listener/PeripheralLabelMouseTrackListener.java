/*
 * Gives hover feedback on peripheral labels. Entering a label highlights the peripheral's pins in
 * the chip view, and leaving it clears the highlight. For an unused peripheral it also swaps in
 * the hover background on entry and the disabled background on exit. Each label must carry its
 * Peripheral as widget data.
 */
package org.cysatra.pin.listener;

import java.util.ArrayList;

import org.cysatra.pin.model.IPin;
import org.cysatra.pin.model.Peripheral;
import org.cysatra.pin.ui.PinConfigView;
import org.cysatra.pin.util.ImageFactory;
import org.cysatra.pin.util.ViewUtil;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;

public class PeripheralLabelMouseTrackListener implements MouseTrackListener {

	@Override
	public void mouseEnter(MouseEvent e) {
		CLabel peripheralLabel = (CLabel) e.getSource();
		Peripheral peripheral = (Peripheral) peripheralLabel.getData();
		boolean isUsed = peripheral.isUsed();
		// Labels of used peripherals keep their enabled background, so the hover images apply only
		// to unused ones.
		if (!isUsed) {
			peripheralLabel.setBackgroundImage(ImageFactory.getPeripheralHoverImage());
		}	
		PinConfigView pinConfigView = (PinConfigView) ViewUtil.getViewPart("org.cysatra.pinConfigProject.rcp.view");
		pinConfigView.getTargetChipView().setHighlightPins(peripheral.getPeripheralPins());
	}

	@Override
	public void mouseExit(MouseEvent e) {
		CLabel peripheralLabel = (CLabel) e.getSource();
		Peripheral peripheral = (Peripheral) peripheralLabel.getData();
		boolean isUsed = peripheral.isUsed();
		if (!isUsed) {
			peripheralLabel.setBackgroundImage(ImageFactory.getPeripheralDisableImage());
		}
		PinConfigView pinConfigView = (PinConfigView) ViewUtil.getViewPart("org.cysatra.pinConfigProject.rcp.view");
		// An empty list removes the highlight from every pin.
		pinConfigView.getTargetChipView().setHighlightPins(new  ArrayList<IPin>());
	}

	@Override
	public void mouseHover(MouseEvent e) {
		
	}

}
