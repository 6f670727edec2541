/*
 * One configurable item holding its allowed values, an optional default, a current selection and
 * an enabled flag. The current selection falls back to the default when it was never set.
 */
package org.cysatra.pin.config.parser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConfigItem {

	private String name;

	private String code;

	private List<ConfigValue> valueList;

	/**
	 * Null until set explicitly or until getCurrentValue copies in the default.
	 */
	private ConfigValue currentValue;

	private ConfigValue defaultValue;
	
	/**
	 * Items start enabled; Group.setEnabled(false) clears this flag on every item of the group.
	 */
	private boolean enabled = true;

	public ConfigItem(String name) {
		this(name, null);
	}

	public ConfigItem(String name, String code) {
		this(name, code, null);
	}

	public ConfigItem(String name, String code, ConfigValue defaultValue) {
		this.valueList = new ArrayList<ConfigValue>();
		this.name = name;
		this.code = code;
		this.defaultValue = defaultValue;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the currentValue, if it is null, return default value
	 */
	public ConfigValue getCurrentValue() {
		// The fallback is stored, so after the first read the default becomes the current value.
		// With a null default this keeps returning null.
		if (currentValue == null) {
			currentValue = getDefaultValue();
		}
		return currentValue;
	}
	
	public void setCurrentValue(String currentDisplayValue){

	}

	/**
	 * @param currentValue
	 *            the currentValue to set
	 */
	public void setCurrentValue(ConfigValue currentValue) {
		this.currentValue = currentValue;
	}

	/**
	 * @return the defaultValue
	 */
	public ConfigValue getDefaultValue() {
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

	@Override
	public String toString() {
		return getName();
	}
	
	public boolean getStatus(){
		return enabled;
	}
	
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
}
