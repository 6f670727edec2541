/*
 * Key naming a config item by peripheral, group and item; with no equals override, map lookups
 * compare identity.
 */
package org.cysatra.pin.config.model;

public class ItemCatalog {
	public String peripheral;
	public String group;
	public String configItem;
	
}
