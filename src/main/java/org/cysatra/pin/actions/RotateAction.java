/*
 * Toolbar action labelled Rotate that calls rotate on the pin configuration view found by its id.
 */
package org.cysatra.pin.actions;

import org.cysatra.pin.rcp.Activator;
import org.cysatra.pin.ui.PinConfigView;
import org.cysatra.pin.util.ViewUtil;
import org.eclipse.jface.action.Action;

/**
 * Rotate Action
 */
public class RotateAction extends Action {

	public RotateAction()
	{
		// 设置Action的文字，ID，图像
		setText("Rotate");
		setId("RotateAction");
		setImageDescriptor(Activator.getImageDescriptor("icons/rotate.png"));
	}
	
	public void run()
	{
		// The view is looked up on every run rather than kept.
		PinConfigView pinConfigView = (PinConfigView) ViewUtil.getViewPart("org.cysatra.pinConfigProject.rcp.view");
		pinConfigView.rotate();
	}	
}
