package org.cysatra.pin.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;

public class DrawUtils {

	/**
	 * Turns the image a quarter right (clockwise) for SWT.RIGHT, otherwise a quarter left.
	 */
	public static ImageData rotate(ImageData source, int direction) {
		ImageData rotated = new ImageData(source.height, source.width, source.depth, source.palette);
		for (int y = 0; y < source.height; y++) {
			for (int x = 0; x < source.width; x++) {
				int pixel = source.getPixel(x, y);
				if (direction == SWT.RIGHT) {
					rotated.setPixel(source.height - 1 - y, x, pixel);
				} else {
					rotated.setPixel(y, source.width - 1 - x, pixel);
				}
			}
		}
		return rotated;
	}
}
