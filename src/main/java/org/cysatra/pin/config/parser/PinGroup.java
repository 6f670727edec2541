/*
 * Adds no behaviour to Group; it only passes the name to the parent constructor.
 */
package org.cysatra.pin.config.parser;

/**
 * Pin group.
 */
public class PinGroup extends Group {

	public PinGroup(String name) {
		super(name);
	}

}
