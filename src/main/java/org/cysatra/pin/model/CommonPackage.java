/*
 * Draws a rectangular chip package with pins on all four sides. caculatePinLocations lays out one
 * rectangle per pin around the body, keyed by the pin index after rotation. It keeps that layout
 * until the rectangle, scale, package or rotation changes. drawPins paints each rectangle and,
 * when the body is wide enough, writes the pin name just inside the body edge. getPinFromXY
 * hit-tests the same rectangles. Highlights are held both as a pin collection, applied when the
 * layout is rebuilt, and as a flag on each cached rectangle, so they show on the next repaint.
 */
package org.cysatra.pin.model;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.cysatra.pin.ui.ChipView;
import org.cysatra.pin.ui.ToolUIConfigParaments;
import org.cysatra.pin.ui.ToolUIConstant;
import org.cysatra.pin.util.DrawUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class CommonPackage extends PackageTextDrawer {
    /**
     * Maps a rotated pin index to its rectangle, pin and highlight flag. The whole table is
     * replaced on each layout, and iterating it visits entries in no fixed order.
     */
    Hashtable<Integer, PinDrawerData> pinsRectanglesHash = new Hashtable<Integer, PinDrawerData>();
    /**
     * Reset for each pin, so it ends up holding only the width of the label being drawn.
     */
    private int maxPinLabelWidth = 0;

    private int startXoffset;
    private int startYoffset;
    private int pinWidth;
    private double widthBetweenHorizPins;
    private double widthBetweenVeticalPins;
    private double packageScale;
    private Collection<IPin> highlightPins;
    private ChipPackage chipPackage;

    public CommonPackage(ChipView targetChipView) {
        super(targetChipView);
    }

    @Override
    public void drawPins(PaintEvent e) {
        Font initialFont = e.gc.getFont();
        FontData[] fontData = initialFont.getFontData();
        for (int i = 0; i < fontData.length; i++) {
            // Font height follows pin width, kept between 4 and 24; for example, a 10-pixel pin
            // gives min(6, 24) = 6, and a 6-pixel pin gives max(4, 2) = 4.
            fontData[i].setHeight(Math.max(4, Math.min(pinWidth - 4, 24)));
        }
        Font newFont = new Font(e.gc.getDevice(), fontData);
        e.gc.setFont(newFont);

        for (Iterator<PinDrawerData> iter = (pinsRectanglesHash.values()).iterator(); iter.hasNext();) {
            PinDrawerData pinInfo = iter.next();

            e.gc.setBackground(new Color(null, pinInfo.isHighLighted ? ToolUIConfigParaments.HIGHLIGHT_PIN_COLOR : ToolUIConfigParaments.NORMAL_PIN_COLOR));
            e.gc.fillRectangle(pinInfo.rect.x, pinInfo.rect.y, pinInfo.rect.width, pinInfo.rect.height);

            // Names are drawn only for rectangles bound to a pin, and only when the body is wider
            // than the chip name plus two label offsets; drawChipName sets those values.
            if (pinInfo.pin != null && packageRect.width > (chipNameExtent.x + 2 * chipNameLabelOffset)) {
                Image image = null;
                maxPinLabelWidth = 0;
                Point ext = e.gc.stringExtent(pinInfo.pin.getName());
                maxPinLabelWidth = Math.max(maxPinLabelWidth, ext.x);
                int pinTextX;
                int pinTextY;
                // A rectangle left of the body belongs to a left-side pin, so its name is written
                // horizontally 5 pixels inside the left edge and centred on the pin vertically.
                if (pinInfo.rect.x < packageRect.x) {
                    pinTextX = packageRect.x + 5;
                    pinTextY = pinInfo.rect.y + ( (pinInfo.rect.height - ext.y) / 2);
                }
                else if (pinInfo.rect.x >= packageRect.x + packageRect.width) {
                    // Right-side names are right-aligned 5 pixels inside the right edge.
                    pinTextX = packageRect.x + packageRect.width - 5 - maxPinLabelWidth;
                    pinTextY = pinInfo.rect.y + ( (pinInfo.rect.height - ext.y) / 2);
                }
                else {
                    // Top and bottom names are drawn into an image no wider than the label offset,
                    // then rotated to run along the pin, so a long name is cut at that width.
                    image = new Image(e.display, Math.min(maxPinLabelWidth, chipNameLabelOffset), ext.y);
                    GC gc = new GC(image);
                    gc.setFont(newFont);
                    gc.setBackground(new Color(null, ToolUIConfigParaments.PACKAGE_COLOR));
                    gc.setForeground(new Color(null, 0, 0, 0));
                    gc.drawText(pinInfo.pin.getName(), 0, 0);
                    gc.dispose();

                    if (pinInfo.rect.y < packageRect.y) {
                        // After rotation the image is ext.y pixels wide, so this centres it on the
                        // pin; for example, pin width 10 and text height 12 give rect.x - 1.
                        pinTextX = pinInfo.rect.x + ( (pinInfo.rect.width - ext.y) / 2);
                        pinTextY = packageRect.y + 5;

                        ImageData imgdata = DrawUtils.rotate(image.getImageData(), SWT.RIGHT);
                        // The package colour is made transparent so the rotated label blends into
                        // the body fill.
                        imgdata.transparentPixel = imgdata.palette.getPixel(ToolUIConfigParaments.PACKAGE_COLOR);
                        image.dispose();
                        image = new Image(e.display, imgdata);
                    }
                    else {
                        pinTextX = pinInfo.rect.x + ( (pinInfo.rect.width - ext.y) / 2);
                        // Placed so that a label of full width ends 5 pixels above the body's
                        // bottom edge.
                        pinTextY = packageRect.y + packageRect.height - 5 - maxPinLabelWidth;

                        ImageData imgdata = DrawUtils.rotate(image.getImageData(), SWT.LEFT);
                        imgdata.transparentPixel = imgdata.palette.getPixel(ToolUIConfigParaments.PACKAGE_COLOR);
                        image.dispose();
                        image = new Image(e.display, imgdata);
                    }
                }
                e.gc.setForeground(new Color(null, 0, 0, 0));
                if (image == null) {
                    // Horizontal names are clipped to their own box, and the clip is cleared
                    // afterwards so later drawing on the shared GC is not cut off.
                    Rectangle clip = new Rectangle(pinTextX, pinTextY, maxPinLabelWidth, ext.y);
                    e.gc.setClipping(clip);
                    e.gc.drawText(pinInfo.pin.getName(), pinTextX, pinTextY, true);
                    clip = null;
                    e.gc.setClipping(clip);
                }
                else {
                    e.gc.drawImage(image, pinTextX, pinTextY);
                    // The rotated image is created anew for each pin on each paint, so it is
                    // disposed right after drawing.
                    image.dispose();
                }
            }
        }
        // The caller's font is restored before the temporary font is disposed, so the GC is left
        // holding a live font.
        e.gc.setFont(initialFont);
        newFont.dispose();
    }

    /**
     * Shifts a position index by whole sides so that rotation moves pin numbering around the body.
     * For example, with 10 horizontal and 8 vertical pins, 90 degrees maps index 3 to (3 + 10) %
     * 36 = 13. Any other rotation value falls through to the modulo unchanged.
     */
    private int mapPinIndexAccordingRotateDegree(int pinIndex) {
        int newIndex = pinIndex;
        switch (rotationDegree) {
            case ToolUIConstant.ROTATION_0_DEGREE:
                return pinIndex;
            case ToolUIConstant.ROTATION_90_DEGREE:
                newIndex = pinIndex +  chipPackage.horizontalPinCount;
                break;
            case ToolUIConstant.ROTATION_180_DEGREE:
                newIndex = pinIndex +  chipPackage.horizontalPinCount + chipPackage.verticalPinCount;
                break;
            case ToolUIConstant.ROTATION_270_DEGREE:
                newIndex = pinIndex + 2 * chipPackage.horizontalPinCount + chipPackage.verticalPinCount;
                break;
        }
        return newIndex % (2 * (chipPackage.horizontalPinCount + chipPackage.verticalPinCount));
    }

    @Override
    public void caculatePinLocations(ChipPackage chipPackagePara, double packageScalePara,
            Rectangle packageRectPara) {
        // The layout is reused only when rectangle, scale, rotation and package all match the last
        // run. Highlight changes do not force a rebuild, because setPinsHighlight updates the
        // cached entries.
        if (packageRect != null && packageRect.equals(packageRectPara) && packageScale == packageScalePara
                && rotationDegree == prevDrawRotation && chipPackage != null && chipPackage.equals(chipPackagePara)) {
            return;
        }
        packageRect = packageRectPara;
        packageScale = packageScalePara;
        chipPackage = chipPackagePara;
        prevDrawRotation = rotationDegree;
        // A fresh table drops entries left over from a previous package with a different pin
        // count.
        pinsRectanglesHash = new Hashtable<Integer, PinDrawerData>(0);

        // At 90 and 270 degrees the side counts swap, so the left and right columns take the
        // horizontal count.
        int rotVPinCount = rotatedValueAccordingChipDirection( chipPackage.verticalPinCount, chipPackage.horizontalPinCount );
        int rotHPinCount = rotatedValueAccordingChipDirection( chipPackage.horizontalPinCount, chipPackage.verticalPinCount );
        pinWidth = (int) Math.floor(packageScale * chipPackage.pinWidth);
        int pinLength = (int) Math.floor(packageScale * chipPackage.pinLength);

        // The first pin on each edge is centred on its edge distance. For example, edge 2.0, scale
        // 10 and pin width 0.5 give a 5-pixel pin and floor(20) - 5 / 2 = 18.
        int pinEdgeStartXoffset = (int) Math.floor(chipPackage.widthBetweenHorizPinEdge * packageScale) - pinWidth / 2;
        int pinEdgeStartYoffset = (int) Math.floor(chipPackage.widthBetweenVeticalPinEdge * packageScale) - pinWidth / 2;

        startXoffset = rotatedValueAccordingChipDirection(pinEdgeStartXoffset, pinEdgeStartYoffset);
        startYoffset = rotatedValueAccordingChipDirection(pinEdgeStartYoffset, pinEdgeStartXoffset);

        widthBetweenHorizPins = rotatedValueDoubleAccordingChipDirection( chipPackage.widthBetweenHorizPins * packageScale, chipPackage.widthBetweenVeticalPins * packageScale);
        widthBetweenVeticalPins = rotatedValueDoubleAccordingChipDirection( chipPackage.widthBetweenVeticalPins * packageScale, chipPackage.widthBetweenHorizPins * packageScale);

        int p;
        double x = startXoffset;
        double y = startYoffset;

        int pinIndex = 0;
        // Visits every position once: down the left side, right along the bottom, up the right
        // side and left along the top, so positions run anticlockwise from the top-left.
        for (p = 0; p < 2 * (chipPackage.horizontalPinCount + chipPackage.verticalPinCount); p++) {
            int rotatedPinIndex = mapPinIndexAccordingRotateDegree(pinIndex);

            PinDrawerData pinInfo = new PinDrawerData();
            pinInfo.index = rotatedPinIndex;
            // The pin placed here is looked up by its rotated index, so rotation moves pins
            // between positions.
            pinInfo.pin = chipView.getPinThroughIndex(rotatedPinIndex);
            pinInfo.isHighLighted = false;
            // Stays false until a highlight collection has been set.
            if(highlightPins!=null){
                pinInfo.isHighLighted = highlightPins.contains(pinInfo.pin);
            }
            
            //sideA
            if (p < rotVPinCount) {
                pinInfo.rect = new Rectangle(packageRect.x - pinLength, packageRect.y + ( (int) Math.floor(y)),
                        pinLength, pinWidth);
                y += widthBetweenVeticalPins;
            }
            //sideB
            else if (p < (rotHPinCount + rotVPinCount)) {
                pinInfo.rect = new Rectangle(packageRect.x + ( (int) Math.floor(x)),
                        packageRect.y + packageRect.height, pinWidth, pinLength);
                x += widthBetweenHorizPins;
            }
            //sideC
            else if (p < (2 * rotVPinCount + rotHPinCount)) {
                // Sides C and D step back before placing a pin, because y and x end one step past
                // the last pin of sides A and B. This lines up the right column with the left and
                // the top row with the bottom.
                y -= widthBetweenVeticalPins;
                pinInfo.rect = new Rectangle(packageRect.x + packageRect.width,
                        packageRect.y + ( (int) Math.floor(y)), pinLength, pinWidth);
            }
            //sideD
            else {
                x -= widthBetweenHorizPins;
                pinInfo.rect = new Rectangle(packageRect.x + ( (int) Math.floor(x)), packageRect.y - pinLength,
                        pinWidth, pinLength);
            }
            pinsRectanglesHash.put(rotatedPinIndex, pinInfo);
            pinIndex++;
        }
    }

    public void draw(PaintEvent e) {
        drawChipName(e);
    }

    /**
     * Returns the pin of the first rectangle, in table order, that contains the point. Returns
     * null for a point outside every rectangle or for a position with no pin.
     */
    public Object getPinFromXY(Point coordinates) {
        Enumeration<PinDrawerData> en = pinsRectanglesHash.elements();
        PinDrawerData pinInfo;

        while (en.hasMoreElements()) {
            pinInfo = en.nextElement();
            if (pinInfo.rect.contains(coordinates)) {
                return pinInfo.pin;
            }
        }
        return null;
    }

    public int getNeededSpaceAroundPackage(int options) {
        // Reserves at least 16 pixels plus a fixed 40; for example, 10 gives 56 and 30 gives 70.
        return Math.max(options, 16) + 40;
    }

    @Override
    public void setPinsHighlight(Collection<IPin> pinsShouldHighlight) {
        // Stored so that the next layout rebuild applies it, while the loop updates the current
        // rectangles now. The collection must not be null, since contains is called on it.
        this.highlightPins = pinsShouldHighlight;
        
        for (Iterator<PinDrawerData> iter = pinsRectanglesHash.values().iterator(); iter.hasNext();) {
            PinDrawerData pinInfo = iter.next();
            pinInfo.isHighLighted =  pinsShouldHighlight.contains(pinInfo.pin);        
        }
    }
}
