package org.cysatra.cosmart.schematic;

import java.util.ArrayList;
import java.util.List;

/**
 * The configured design: its chips, of which the configuration side uses the first.
 */
public class Schematic {
	private List<IC> chips = new ArrayList<IC>();

	public List<IC> getChips() {
		return chips;
	}
}
