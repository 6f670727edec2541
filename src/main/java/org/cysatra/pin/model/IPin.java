/*
 * Item placed on a chip by index and coordinate, loadable from XML.
 */
package org.cysatra.pin.model;

import org.jdom.Element;

public interface IPin extends IItem{
    String getCoordinate();
    int getPinIndex();
    void loadPin(Element item);
}
