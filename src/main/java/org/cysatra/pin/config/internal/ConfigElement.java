/*
 * Turns one parsed configuration unit into a slash-joined path name, its code and a single string
 * value. Each constructor handles one kind of unit. OR groups join the code slices of items whose
 * current value displays "Enable". Combination groups concatenate their items' slices and look
 * that key up among the group's values. Input items take the displayed text, and list items take
 * the code slice.
 */
package org.cysatra.pin.config.internal;

import org.cysatra.pin.config.IConfigElement;
import org.cysatra.pin.config.parser.CombinationGroup;
import org.cysatra.pin.config.parser.ConfigItem;
import org.cysatra.pin.config.parser.ConfigValue;
import org.cysatra.pin.config.parser.InputTypeConfigItem;
import org.cysatra.pin.config.parser.ListTypeConfigItem;
import org.cysatra.pin.config.parser.OrGroup;

public class ConfigElement implements IConfigElement {

	private String name;

	private String value;

	private String code;

	public ConfigElement(String parentPath, OrGroup orGroup) {
		this.code = orGroup.getCode();
		this.name = parentPath + '/' + orGroup.getName();
		String value = "";
		for (ConfigItem configItem : orGroup.getItemsList()) {
			ConfigValue configValue = configItem.getCurrentValue();
			if (configValue.getDisplayValue().equals("Enable")) {
				value = value + configValue.getCodeSlice() + '|';
			}
		}
		// With no enabled items the value is "0"; otherwise the trailing '|' is cut, so enabled
		// slices "A" and "B" give "A|B".
		value = (value.isEmpty()?"0":value.substring(0, value.length()-1));
		this.value = value;
		
	}

	public ConfigElement(String parentPath, CombinationGroup combinationGroup) {
		this.code = combinationGroup.getCode();
		this.name = parentPath + '/' + combinationGroup.getName();
		String value = "";
		for (ConfigItem configItem : combinationGroup.getItemsList()) {
			ConfigValue configValue = configItem.getCurrentValue();
			value = value + configValue.getCodeSlice();
		}

		// The concatenated slices are compared with each entry's display value. The last matching
		// entry sets the value, and if none matches, value stays null.
		for (ConfigValue configValue : combinationGroup.getValueList()) {
			if (configValue.getDisplayValue().equals(value)) {
				this.value = configValue.getCodeSlice();
			}
		}
	}

	public ConfigElement(String parentPath, InputTypeConfigItem inputTypeConfigItem) {
		this.code = inputTypeConfigItem.getCode();
		this.name = parentPath + '/' + inputTypeConfigItem.getName();
		this.value = inputTypeConfigItem.getCurrentValue().getDisplayValue();

	}
	
	public ConfigElement(String parentPath, ListTypeConfigItem listTypeConfigItem){
		this.code = listTypeConfigItem.getCode();
		this.name = parentPath + '/' + listTypeConfigItem.getName();
		this.value = listTypeConfigItem.getCurrentValue().getCodeSlice();
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getCode() {
		return code;
	}

}
