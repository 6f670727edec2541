/*
 * A group whose items' code slices combine into one key. Its value list pairs each possible key,
 * held as a display value, with the code slice to emit; ConfigElement performs that lookup.
 */
package org.cysatra.pin.config.parser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CombinationGroup extends Group {

	private String code;

	private String defaultValue;

	/**
	 * Entries' display values are compared with the concatenation of the items' current code
	 * slices.
	 */
	private List<ConfigValue> valueList;

	public CombinationGroup(String name, String code) {
		// Delegates with no default value.
		this(name, code, null);
	}

	public CombinationGroup(String name, String code, String defaultValue) {
		super(name);
		this.valueList = new ArrayList<ConfigValue>();
		this.code = code;
		this.defaultValue = defaultValue;
	}

	public String getCode() {
		return code;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void addValue(ConfigValue value) {
		valueList.add(value);
	}

	public void removeValue(ConfigValue value) {
		valueList.remove(value);
	}

	public void addAllValues(Collection<? extends ConfigValue> c) {
		valueList.addAll(c);
	}

	public void removeAllValues(Collection<?> c) {
		valueList.removeAll(c);
	}

	public List<ConfigValue> getValueList() {
		return valueList;
	}

}
