package org.cysatra.pin.actions;

import org.cysatra.pin.rcp.Activator;
import org.cysatra.pin.ui.PinConfigView;
import org.cysatra.pin.ui.ToolUIConfigParaments;
import org.cysatra.pin.util.ViewUtil;
import org.eclipse.jface.action.Action;

/**
 * This class is the zoom out action.
 */
public class ZoomOutAction extends Action {

	public ZoomOutAction()
	{
		// 设置Action工具条的文字，ID，图像
		setText("Zoom Out");
		setId("ZoomOutAction");
		setImageDescriptor(Activator.getImageDescriptor("icons/zoomOut.png"));
	}
	
	@Override
	public void run() {
		PinConfigView pinConfigView = (PinConfigView) ViewUtil.getViewPart("org.cysatra.pinConfigProject.rcp.view");
		// Zooming out lowers the zoom size by ZOOM_SCALE, the inverse of ZoomInAction, so one of
		// each returns to the starting size; applyZoom keeps it from going below the fitted size.
		int zoomSize = pinConfigView.getZoomSize() - ToolUIConfigParaments.ZOOM_SCALE;
		pinConfigView.setZoomSize(zoomSize);
		pinConfigView.applyZoom();
	}

}
