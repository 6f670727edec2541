/*
 * Named item with a tooltip and a used flag.
 */
package org.cysatra.pin.model;

public interface IItem {
    String getName();
    String getTip();
    boolean isUsed();
}
