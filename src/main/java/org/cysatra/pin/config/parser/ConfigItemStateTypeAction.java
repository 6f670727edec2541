package org.cysatra.pin.config.parser;

/**
 * 
 * Taking effect on {@link ConfigItem}
 */
public class ConfigItemStateTypeAction implements IAction{

	private ConfigItem configItem;
	
	private boolean newState;
	
	/**
	 * The item's state before the first run since the last undo; null while no run is pending.
	 */
	private Boolean oldState;
	
	public ConfigItemStateTypeAction(ConfigItem configItem, boolean newState){
		this.configItem = configItem;
		this.newState = newState;
	}
	
	public void run() {
		if(oldState == null)
			oldState = configItem.getStatus();
		configItem.setEnabled(newState);
	}

	public Object getOperableObj() {
		return configItem;
	}

	/**
	 * Always asks for a UI refresh, even when the item already had newState.
	 */
	public boolean realRefresh() {
		return true;
	}

	public void undo() {
		configItem.setEnabled(oldState);
		oldState = null;
	}

}
