/*
 * Plain pin model whose fields are filled by setters or read from a JDOM element by loadPin. It
 * never reports itself as used.
 */
package org.cysatra.pin.model;

import org.jdom.Element;

public class Pin implements IPin {
    private String coordinate;
    private String tip;
    private int index;
    private String name;

    public String getCoordinate() {
        return coordinate;
    }

    @Override
    public String getTip() {
        return tip;
    }

    public String getMoreTip(){
        return getTip();
    }

    public int getPinIndex() {
        return index;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setCoordinate(String coords) {
        this.coordinate = coords;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void loadPin(Element elementItem) {
        // A missing Name child throws NullPointerException, while missing Tip or Coordinates
        // children leave those fields null.
        name = elementItem.getChild("Name").getText();
        tip = elementItem.getChildText("Tip");
        // Index must be decimal text; a missing or non-numeric value makes parseInt throw
        // NumberFormatException.
        index = Integer.parseInt(elementItem.getChildText("Index"));
        coordinate = elementItem.getChildText("Coordinates");
    }

    @Override
    public boolean isUsed() {
        // Always false, so pins never count as used through this interface.
        return false;
    }
}
