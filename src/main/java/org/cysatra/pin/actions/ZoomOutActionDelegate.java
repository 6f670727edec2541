/*
 * Workbench delegate for zooming out: each run lowers the pin configuration view's zoom size by
 * ZOOM_SCALE, stores it and applies it.
 */
package org.cysatra.pin.actions;

import org.cysatra.pin.ui.PinConfigView;
import org.cysatra.pin.ui.ToolUIConfigParaments;
import org.cysatra.pin.util.ViewUtil;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class ZoomOutActionDelegate implements IWorkbenchWindowActionDelegate
{
	@Override
	public void run(IAction action)
	{
		// Mirrors ZoomOutAction: both subtract ZOOM_SCALE and apply it at once, so keep them in step.
		PinConfigView pinConfigView = (PinConfigView) ViewUtil
				.getViewPart("org.cysatra.pinConfigProject.rcp.view");
		// No lower bound is applied here; a size smaller than ZOOM_SCALE yields a negative value
		// handed to setZoomSize.
		int zoomSize = pinConfigView.getZoomSize()
				- ToolUIConfigParaments.ZOOM_SCALE;
		pinConfigView.setZoomSize(zoomSize);
		pinConfigView.applyZoom();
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
}
