/*
 * Item that also reports a conflict state and its pins.
 */
package org.cysatra.pin.model;

import java.util.Collection;

public interface IPeripheral extends IItem{
    public boolean isConflict();
    public Collection<IPin> getPeripheralPins();
}
