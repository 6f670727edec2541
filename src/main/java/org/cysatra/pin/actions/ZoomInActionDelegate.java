/*
 * Workbench delegate for zooming in: each run raises the pin configuration view's zoom size by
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

public class ZoomInActionDelegate implements IWorkbenchWindowActionDelegate {
	@Override
	public void run(IAction action) {
		PinConfigView pinConfigView = (PinConfigView) ViewUtil.getViewPart("org.cysatra.pinConfigProject.rcp.view");
		// A higher size means zoomed in; the result is passed on without a limit.
		int zoomSize = pinConfigView.getZoomSize() + ToolUIConfigParaments.ZOOM_SCALE;
		// The size is stored before applyZoom runs; if ZOOM_SCALE were 10, a size of 100 would
		// become 110.
		pinConfigView.setZoomSize(zoomSize);
		pinConfigView.applyZoom();
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {

	}

	@Override
	public void dispose() {

	}

	@Override
	public void init(IWorkbenchWindow window) {
		
	}

}
