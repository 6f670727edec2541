/*
 * Mutable static defaults for drawing: size factors for pins, spacing and corners, and RGB colours
 * for the package, pins and backgrounds. The four spacing fields copy
 * PINS_SPACE_CONCENTRATE_CONFIG once, when the class is initialized, so changing it later does not
 * change them.
 */
package org.cysatra.pin.ui;

import org.eclipse.swt.graphics.RGB;

/**
 * 外观的缺省信息的默认配置类
 *
 */
public class ToolUIConfigParaments {

	/** 缺省缩放比例 */
	static public int ZOOM_SCALE = 1;
	
	/** 缺省的引脚宽度比例 */
	static public double CHIP_INIT_PIN_WIDTH = 0.2;

	/** 缺省的引脚长度比例 */
	static public double CHIP_INIT_PIN_LENGTH = 0.5;

	/** 引脚之间的距离，缺省值的缩放比例 */
	static public double PINS_SPACE_CONCENTRATE_CONFIG = 0.5;

	/** 如PINS_SPACE_CONCENTRATE_CONFIG所述，用PINS_SPACE_CONCENTRATE_CONFIG这个比例参数去统一控制 */
	static public double WIDTH_BETWEEN_HORIZPINS = ToolUIConfigParaments.PINS_SPACE_CONCENTRATE_CONFIG;

	/** @see #WIDTH_BETWEEN_HORIZPINS */
	static public double WIDTH_BETWEEN_VERTICALPINS = PINS_SPACE_CONCENTRATE_CONFIG;

	/** @see #WIDTH_BETWEEN_HORIZPINS */
	static public double WIDTH_BETWEEN_HORIZPIN_EDGE = PINS_SPACE_CONCENTRATE_CONFIG;

	/** @see #WIDTH_BETWEEN_HORIZPINS */
	static public double WIDTH_BETWEEN_VERTICALPIN_EDGE = PINS_SPACE_CONCENTRATE_CONFIG;
	
	static public double CHIP_CORNER_RADIUS = 0.2;

	//封装图的缺省颜色
	static public RGB PACKAGE_COLOR = new RGB(255, 255, 255);

	//绘图时,没有高亮的引脚的颜色
	static public RGB NORMAL_PIN_COLOR = new RGB(0xc0, 0xc0, 0xc0);

	// 绘图时,需要高亮的引脚的颜色
	static public RGB HIGHLIGHT_PIN_COLOR = new RGB(0, 255, 0);

	/**
	 * PinConfigView uses this as the chip view background when the view is created.
	 */
	static public RGB CHIP_LIGHT_OFF_COLOR = new RGB(0,0,0);
	static public RGB CHIP_LIGHT_ON_COLOR = new RGB(204,232,204);

	static public RGB PERIPHERAL_LIGHT_ON_COLOR = new RGB(212, 208, 200);
	/**
	 * PinConfigView uses this as the peripheral pane's background.
	 */
	static public RGB PERIPHERAL_LIGHT_OFF_COLOR = new RGB(0, 0, 0);
	
}
