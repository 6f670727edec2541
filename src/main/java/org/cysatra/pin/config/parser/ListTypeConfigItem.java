/*
 * Represents a config item whose value is chosen from its value list by display text.
 */
package org.cysatra.pin.config.parser;

import org.eclipse.core.runtime.Assert;

/**
 * List type config item.
 */
public class ListTypeConfigItem extends ConfigItem {

	public ListTypeConfigItem(String name) {
		super(name);
	}

	public ListTypeConfigItem(String name, String code) {
		super(name, code);
	}
	
	public ListTypeConfigItem(String name, String code,
			ConfigValue defaultValue) {
		super(name, code, defaultValue);
	}

	@Override
	public ConfigValue getDefaultValue() {
		if (super.getDefaultValue() == null) {
			// Without a stored default, falls back to the first entry of the value list.
			return getValueList().get(0);
		} else {
			return super.getDefaultValue();
		}
	}

	@Override
	public void setCurrentValue(String currentDisplayValue) {
		ConfigValue currentConfigValue = null;
		// No break: with duplicate display texts the last match wins; no match fails the assertion
		// before anything is stored.
		for (ConfigValue configValue : getValueList()) {
			if (configValue.getDisplayValue().equals(currentDisplayValue)) {
				currentConfigValue = configValue;
			}
		}
		Assert.isNotNull(currentConfigValue);
		super.setCurrentValue(currentConfigValue);
	}
	

}
