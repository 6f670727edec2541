package org.cysatra.pin.config.model;

/**
 * The stored value of one config item and whether the item is enabled.
 */
public class ItemValue {
	private String value;
	private boolean status;

	public ItemValue(String value, boolean status) {
		this.value = value;
		this.status = status;
	}

	public String getValue() {
		return value;
	}

	public boolean getStatus() {
		return status;
	}
}
