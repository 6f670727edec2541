package org.cysatra.cosmart.schematic;

/**
 * A peripheral of the chip, selected when the user puts it in use.
 */
public class Peripheral {
	private String name;
	private boolean selected;

	public Peripheral(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
