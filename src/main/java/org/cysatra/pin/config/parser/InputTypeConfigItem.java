/*
 * Represents a config item whose value is typed in freely, holding an input object whose type
 * picks the fallback default.
 */
package org.cysatra.pin.config.parser;

/**
 * Input type config item.
 */
public class InputTypeConfigItem extends ConfigItem {

	private InputObject inputObj;
	
	public InputTypeConfigItem(String name, InputObject inputObj) {
		super(name);
		this.inputObj = inputObj;
	}
	
	public InputTypeConfigItem(String name, String code, InputObject inputObj) {
		super(name, code);
		this.inputObj = inputObj;
	}
	
	public InputTypeConfigItem(String name, String code, InputObject inputObj, ConfigValue defaultValue) {
		super(name, code, defaultValue);
		this.inputObj = inputObj;
	}

	public InputObject getInputObj() {
		return inputObj;
	}
	
	@Override
	public ConfigValue getDefaultValue() {
		// Without a stored default, a new one is built on every call: "0" for Integer, "0.0" for
		// Float, "" otherwise, with null as the first ConfigValue argument.
		if (super.getDefaultValue() == null) {
			String defaultDisplayValue = null;
			if (getInputObj().getType() == InputObject.InputType.Integer) {
				defaultDisplayValue = Integer.toString(0);
			} else if (getInputObj().getType() == InputObject.InputType.Float) {
				defaultDisplayValue = Float.toString(0);
			} else {
				defaultDisplayValue = "";
			}
			return new ConfigValue(null, defaultDisplayValue);
		} else {
			return super.getDefaultValue();
		}
	}

	@Override
	public void setCurrentValue(String currentDisplayValue) {
		// Free text matches no predefined value, so it is wrapped as a display value with a null
		// first argument.
		super.setCurrentValue(new ConfigValue(null, currentDisplayValue));
	}
	
}
