/*
 * Toolbar toggle that switches the chip view and the peripheral panel between the configured on
 * and off background colours, and flips its own icon and tooltip to name what the next click does.
 */
package org.cysatra.pin.actions;

import org.cysatra.pin.rcp.Activator;
import org.cysatra.pin.ui.PinConfigView;
import org.cysatra.pin.ui.ToolUIConfigParaments;
import org.cysatra.pin.util.ViewUtil;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * This class lights the pin configuration tool
 * It's on/off control to lighten the pin configuration background or darken it
 */
public class LightAction implements IWorkbenchWindowActionDelegate
{
	/**
	 * Starts false, so the first run turns the light on.
	 */
	private boolean isLightOn=false;
	
	@Override
	public void run(IAction action)
	{
		// The flag is flipped after each change, so successive runs alternate between the two
		// states.
		if(this.isLightOn)
		{
			lightOff(action);
			this.isLightOn=false;
		}
		else
		{
			lightOn(action);
			this.isLightOn=true;
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection)
	{
		
	}

	@Override
	public void dispose()
	{
		
	}

	@Override
	public void init(IWorkbenchWindow window)
	{
		
	}
	
	//lighten the pin configuration
	private void lightOn(IAction action)
	{
		PinConfigView pinConfigView = (PinConfigView) ViewUtil.getViewPart("org.cysatra.pinConfigProject.rcp.view");
		// A new Color with a null device is made from the configured colour value on every call.
		pinConfigView.getTargetChipView().setBackground(new Color(null,ToolUIConfigParaments.CHIP_LIGHT_ON_COLOR));
		pinConfigView.getPeripheralComposite().setBackground(new Color(null,ToolUIConfigParaments.PERIPHERAL_LIGHT_ON_COLOR));
		// Once the light is on, the icon and tooltip offer to shut it, which is what the next
		// click does.
		action.setImageDescriptor(Activator.getImageDescriptor("icons/shutLight.png"));
		action.setToolTipText("Shut Light");
	}
	
	//darken the pin configuration background
	private void lightOff(IAction action)
	{
		PinConfigView pinConfigView = (PinConfigView) ViewUtil.getViewPart("org.cysatra.pinConfigProject.rcp.view");
		pinConfigView.getTargetChipView().setBackground(new Color(null,ToolUIConfigParaments.CHIP_LIGHT_OFF_COLOR));
		pinConfigView.getPeripheralComposite().setBackground(new Color(null,ToolUIConfigParaments.PERIPHERAL_LIGHT_OFF_COLOR));
		action.setImageDescriptor(Activator.getImageDescriptor("icons/openLight.png"));
		action.setToolTipText("Open Light");
	}
}
