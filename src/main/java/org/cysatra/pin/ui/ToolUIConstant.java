/*
 * Integer constants for the rotation angles in degrees and the package type codes that
 * ChipView.setPackage switches on, plus the enum naming the corner that carries the orientation
 * mark.
 */
package org.cysatra.pin.ui;

/**
 * 关于Chip图的一些常量.
 *
 */
public class ToolUIConstant {
	public static final int ROTATION_0_DEGREE = 0;
	public static final int ROTATION_90_DEGREE = 90;
	public static final int ROTATION_180_DEGREE = 180;
	public static final int ROTATION_270_DEGREE = 270;
	
	/** ChipPackage的封装类型 */
	static final public int QFN_CHIP_PACKAGE = 0;
	/**
	 * setPackage has no case for this code, so it takes the default branch and gets a new drawer.
	 */
	static final public int LQFP_CHIP_PACKAGE = 1;
	static final public int BGA_CHIP_PACKAGE = 2;
	
	/** 封装图的方位 */
	static public enum Orientation {
		LeftUp,
		RightUp,
		RightDown,
		LeftDown
	}
	
}
