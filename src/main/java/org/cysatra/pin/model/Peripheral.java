package org.cysatra.pin.model;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A peripheral label's model: its name, whether it is in use and the pins bound to it.
 */
public class Peripheral implements IPeripheral {
	private String name;
	private boolean used;
	private Collection<IPin> peripheralPins = new ArrayList<IPin>();

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getTip() {
		return name;
	}

	@Override
	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	@Override
	public boolean isConflict() {
		return false;
	}

	@Override
	public Collection<IPin> getPeripheralPins() {
		return peripheralPins;
	}

	public void setPeripheralPins(Collection<IPin> peripheralPins) {
		this.peripheralPins = peripheralPins;
	}
}
