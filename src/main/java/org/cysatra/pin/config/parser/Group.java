/*
 * A named, ordered list of config items with an enabled flag; turning the group off turns off all
 * of its items.
 */
package org.cysatra.pin.config.parser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Group {
	private List<ConfigItem> itemsList;

	private String name;
	
	private boolean enabled = true;

	public Group(String name) {
		this.itemsList = new ArrayList<ConfigItem>();
		this.name = name;
	}

	public void addConfigItem(ConfigItem item) {
		itemsList.add(item);
	}

	public void removeConfigItem(ConfigItem item) {
		itemsList.remove(item);
	}

	public void addAllItems(Collection<? extends ConfigItem> c) {
		itemsList.addAll(c);
	}

	public void removeAllItems(Collection<?> c) {
		itemsList.removeAll(c);
	}

	public String getName() {
		return name;
	}

	public List<ConfigItem> getItemsList() {
		return itemsList;
	}
	
	public boolean getStatus(){
		return enabled;
	}
	
	/**
	 * Disabling cascades to every item, but enabling sets only the group flag, so items disabled
	 * earlier stay disabled until they are re-enabled one by one.
	 */
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
		if(!enabled){
			for(ConfigItem item : getItemsList()){
				item.setEnabled(false);
			}
		}
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
}
