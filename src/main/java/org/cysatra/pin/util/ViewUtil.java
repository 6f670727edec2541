package org.cysatra.pin.util;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ViewUtil {

	/**
	 * The view with this id on the active workbench page, or null when there is none.
	 */
	public static IViewPart getViewPart(String viewId) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null || window.getActivePage() == null) {
			return null;
		}
		return window.getActivePage().findView(viewId);
	}
}
