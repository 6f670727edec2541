package org.cysatra.cosmart.schematic;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each function name of a chip's pins to its Function.
 */
public class FunctionIndex {
	private Map<String, Function> functionMap = new HashMap<String, Function>();

	public Map<String, Function> getFunctionMap() {
		return functionMap;
	}
}
