/*
 * Base drawer holding state shared with package subclasses: the chip view, the package body
 * rectangle, the current and last-drawn rotation, and the chip name's measured size and label
 * offset. drawChipName centres the chip name in the body and records its extent and offset.
 * Subclasses read these when deciding whether to label pins, so it should run before pin labelling
 * in each paint. It also needs packageRect, which a subclass's caculatePinLocations sets. The
 * rotation helpers return their first argument at 0 or 180 degrees and the second otherwise, which
 * swaps horizontal and vertical quantities.
 */
package org.cysatra.pin.model;

import org.cysatra.pin.ui.ChipView;
import org.cysatra.pin.ui.ToolUIConstant;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

public abstract class PackageTextDrawer implements IPackageDraw {

    protected ChipView chipView;
    protected int chipNameLabelOffset;
    protected Point chipNameExtent = new Point(0, 0);
    protected int chipNameTop = 0;
    protected Rectangle packageRect;
    protected int rotationDegree = ToolUIConstant.ROTATION_0_DEGREE;
    protected int prevDrawRotation = ToolUIConstant.ROTATION_0_DEGREE;
    
    public PackageTextDrawer(ChipView chipview) {
        chipView = chipview;
    }

    protected void drawChipName(PaintEvent e) {
        // The offset is the larger of eight average character widths and a fifth of the body
        // height; for example, 7-pixel characters and a 400-pixel body give max(56, 80) = 80.
        chipNameLabelOffset = e.gc.getFontMetrics().getAverageCharWidth() * 8;
        chipNameLabelOffset = Math.max(chipNameLabelOffset, packageRect.height * 20 / 100);

        String cpuName = chipView.getChipName();
        if (cpuName != null) {
            Font initialFont = e.gc.getFont();
            FontData[] fontData = initialFont.getFontData();
            for (int i = 0; i < fontData.length; i++) {
                fontData[i].setHeight(16);
            }
            Font newFont = new Font(e.gc.getDevice(), fontData);
            e.gc.setFont(newFont);
            e.gc.setForeground(new Color(null, 0, 0, 0));
            chipNameExtent = e.gc.stringExtent(cpuName);
            // Defaults to just below the body, and the name is drawn only when it is narrower than
            // the body.
            chipNameTop = packageRect.y + packageRect.height;
            if (chipNameExtent.x < packageRect.width) {
                // For example, body y 100, height 400, name height 20 and offset 80 give 100 +
                // (380 - min(190, 80)) / 2 = 250, which is above the body's centre.
                chipNameTop = packageRect.y + ( (packageRect.height - chipNameExtent.y - Math.min( (packageRect.height - chipNameExtent.y) / 2,
                        chipNameLabelOffset)) / 2);
                e.gc.drawText(cpuName, packageRect.x + ( (packageRect.width - chipNameExtent.x) / 2), chipNameTop,
                        true);
            }
            e.gc.setFont(initialFont);
            newFont.dispose();
        }
        else {
            // With no name the extent is zero, so pin labels appear whenever the body is wider
            // than twice the label offset.
            chipNameExtent.x = 0;
            chipNameExtent.y = 0;
        }
    }

    protected int rotatedValueAccordingChipDirection(int primary, int alternative) {
        switch (rotationDegree) {
            case ToolUIConstant.ROTATION_0_DEGREE:
            case ToolUIConstant.ROTATION_180_DEGREE:
                return primary;

            default:
                return alternative;
        }
    }

    protected double rotatedValueDoubleAccordingChipDirection(double primary, double alternative) {
        switch (rotationDegree) {
            case ToolUIConstant.ROTATION_0_DEGREE:
            case ToolUIConstant.ROTATION_180_DEGREE:
                return primary;
            default:
                return alternative;
        }
    }
    
    @Override
    public int getRotation() {
        return rotationDegree;
    }

    @Override
    public void setRotation(int rotation) {
        rotationDegree = rotation;
        // A rotation value outside the four cases keeps LeftUp; the result is written onto the
        // chip view's ChipPackage.
        ToolUIConstant.Orientation orientation = ToolUIConstant.Orientation.LeftUp;
        switch (rotation) {
        case ToolUIConstant.ROTATION_0_DEGREE:
            orientation = ToolUIConstant.Orientation.LeftUp;
            break;
        case ToolUIConstant.ROTATION_90_DEGREE:
            orientation = ToolUIConstant.Orientation.RightUp;
            break;
        case ToolUIConstant.ROTATION_180_DEGREE:
            orientation = ToolUIConstant.Orientation.RightDown;
            break;
        case ToolUIConstant.ROTATION_270_DEGREE:
            orientation = ToolUIConstant.Orientation.LeftDown;
            break;
        }
        chipView.getChipPackage().chipPackageOrientation=orientation;
    }
    
    @Override
    public RGB getPackageColor() {
        return null;
    }

}
