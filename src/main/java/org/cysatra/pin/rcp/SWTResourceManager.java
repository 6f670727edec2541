/*
 * Caches fonts in one static map keyed by name, height and style. Callers share each cached Font,
 * so only dispose() may release it.
 */
package org.cysatra.pin.rcp;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * Shares fonts: each is made once on first request and disposed when the bundle stops.
 */
public class SWTResourceManager {

	private static Map<String, Font> fontMap = new HashMap<String, Font>();

	public static Font getFont(String name, int height, int style) {
		// For example, Arial, 10, SWT.BOLD gives the key Arial|10|1.
		String key = name + '|' + height + '|' + style;
		Font font = fontMap.get(key);
		if (font == null) {
			// Display.getCurrent is null off the UI thread, so fonts must be requested on it.
			font = new Font(Display.getCurrent(), name, height, style);
			fontMap.put(key, font);
		}
		return font;
	}

	public static Font getBoldFont(Font baseFont) {
		FontData fontData = baseFont.getFontData()[0];
		// Only the first FontData is used. OR-ing in BOLD keeps any other style bits, such as
		// italic.
		return getFont(fontData.getName(), fontData.getHeight(), fontData.getStyle() | SWT.BOLD);
	}

	public static void dispose() {
		// Clearing the map after disposing stops a later getFont call from returning a disposed
		// font.
		for (Font font : fontMap.values()) {
			font.dispose();
		}
		fontMap.clear();
	}
}
