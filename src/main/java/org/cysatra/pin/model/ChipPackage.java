/*
 * Plain holder for a chip package's geometry: body size and corner radius, pin counts, pin size
 * and spacing, and orientation. The package drawers read these fields directly.
 */
package org.cysatra.pin.model;

import org.cysatra.pin.ui.ToolUIConstant;

public class ChipPackage {

	public int packageType;
	public double packageWidth;
	public double packageHeight;
	public double cornerRadius;
	public int verticalPinCount;
	public int horizontalPinCount;
	public double pinLength;
	public double pinWidth;
	public boolean pinIndex;
	public ToolUIConstant.Orientation chipPackageOrientation;
	public double widthBetweenHorizPins;
	public double widthBetweenVeticalPins;
	public double widthBetweenHorizPinEdge;
	public double widthBetweenVeticalPinEdge;
}
