package org.cysatra.cosmart.schematic;

/**
 * One function of a pin, such as TXD0, and whether a configuration connects it.
 */
public class Function {
	private int pinIndex;
	private boolean connected;

	public Function(int pinIndex) {
		this.pinIndex = pinIndex;
	}

	public int getPinIndex() {
		return pinIndex;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}
}
