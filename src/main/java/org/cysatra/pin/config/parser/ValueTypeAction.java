/*
 * Action that, when run, makes configValue the current value of configItem, reports that item as
 * the object it operates on, and always asks for a real refresh.
 */
package org.cysatra.pin.config.parser;

public class ValueTypeAction implements IAction{

	private ConfigItem configItem;
	private ConfigValue configValue;

	public ValueTypeAction(ConfigItem configItem, ConfigValue configValue) {
		this.configItem = configItem;
		this.configValue = configValue;
	}

	@Override
	public void run() {
		configItem.setCurrentValue(configValue);
	}

	@Override
	public void undo() {
	}

	@Override
	public Object getOperableObj() {
		return configItem;
	}

	@Override
	public boolean realRefresh() {
		return true;
	}

}
