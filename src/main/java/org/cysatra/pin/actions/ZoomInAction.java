package org.cysatra.pin.actions;

import org.cysatra.pin.rcp.Activator;
import org.cysatra.pin.ui.PinConfigView;
import org.cysatra.pin.ui.ToolUIConfigParaments;
import org.cysatra.pin.util.ViewUtil;
import org.eclipse.jface.action.Action;

/**
 * This class is the zoom in action.
 * It can help us to see and adjust the pin config interface with more details
 */
public class ZoomInAction extends Action {

	public ZoomInAction()
	{
		// 设置Action工具条的文字，ID，图像
		setText("Zoom in");
		setId("ZoomInAction");
		setImageDescriptor(Activator.getImageDescriptor("icons/zoomIn.png"));
	}
	
	@Override
	public void run() {
		PinConfigView pinConfigView = (PinConfigView) ViewUtil.getViewPart("org.cysatra.pinConfigProject.rcp.view");
		// Zooming in raises the zoom size by ZOOM_SCALE; each level enlarges the chip area.
		int zoomSize = pinConfigView.getZoomSize() + ToolUIConfigParaments.ZOOM_SCALE;
		pinConfigView.setZoomSize(zoomSize);
		// The new size is stored first, then applied to the view.
		pinConfigView.applyZoom();
	}

}
