/*
 * Holds one dep condition on a config item. The constructor that is used decides whether it holds
 * a list of accepted values or a single excluded value, and matches tests a value against
 * whichever is set.
 */
package org.cysatra.pin.config.parser;

import java.util.List;

/**
 * A Dep block contain one or more Trigger object. Trigger is a simple conditional statement.
 *
 */
public class Trigger {

	private ConfigItem item;
	private List<ConfigValue> values;
	private ConfigValue nonConfigValue;
	private String groupName;

	public Trigger(ConfigItem item, List<ConfigValue> value) {
		this.item = item;
		this.values = value;
	}
	
	public Trigger(ConfigItem item, ConfigValue nonConfigValue){
		this.item = item;
		this.nonConfigValue = nonConfigValue;
	}

	public ConfigItem getItem() {
		return item;
	}

	/**
	 * A value list accepts any equal value, and a single excluded value accepts everything else.
	 * When neither is set, or both are, the result is false.
	 */
	public boolean matches(ConfigValue value) {
		if (values != null && nonConfigValue == null){
			for (ConfigValue v : values) {
				if (v.equals(value))
					return true;
			}
			return false;
		}else if (values == null && nonConfigValue != null){
			return !nonConfigValue.equals(value);
		}else {
			return false;
		}
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

}
