/*
 * Drawing contract for a chip package: pin locations are computed from a package, scale and body
 * rectangle, then painted, hit-tested and highlighted under a rotation that can be set.
 */
package org.cysatra.pin.model;

import java.util.Collection;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

public interface IPackageDraw {
    void drawPins(PaintEvent e);
    void caculatePinLocations(ChipPackage chipPackage, double packageScale, Rectangle packageRect);
    void draw(PaintEvent e);
    Object getPinFromXY(Point coordinates);
    int getNeededSpaceAroundPackage(int options);
	void setPinsHighlight(Collection<IPin> pins);
    
    public int getRotation();
    public void setRotation(int rotation);
    public RGB getPackageColor();
}
