/*
 * A named group of a chip's peripherals. The list starts empty, and its getter returns the field
 * itself for callers to fill.
 */
package org.cysatra.cosmart.schematic;

import java.util.ArrayList;
import java.util.List;

public class Catalog {
	private String name;
	private List<Peripheral> peripherals = new ArrayList<Peripheral>();

	public Catalog(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Peripheral> getPeripherals() {
		return peripherals;
	}
}
