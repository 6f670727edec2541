package org.cysatra.cosmart.schematic;

import java.util.ArrayList;
import java.util.List;

/**
 * A chip: its peripherals grouped in catalogs, and the index of the functions of its pins.
 */
public class IC {
	private String name;
	private List<Catalog> catalogs = new ArrayList<Catalog>();
	private FunctionIndex index = new FunctionIndex();

	public IC(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Catalog> getCatalogs() {
		return catalogs;
	}

	public FunctionIndex getIndex() {
		return index;
	}
}
