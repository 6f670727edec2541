/*
 * Holds one pin's drawing rectangle, its index and whether it is highlighted.
 */
package org.cysatra.pin.model;

import org.eclipse.swt.graphics.Rectangle;

/**
 * 一些关于Pin画图的数据计算表 
 *
 */
class PinDrawerData{
	public Rectangle rect;
	public IPin pin;
	public int index;
	public boolean isHighLighted;
}
