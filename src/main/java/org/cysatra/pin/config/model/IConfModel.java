/*
 * Contract for a configuration model that streams per-peripheral template data and reads, writes
 * and saves the user's configuration. Reads return values keyed by ItemCatalog, and writes go per
 * peripheral before persistConfig stores them.
 */
package org.cysatra.pin.config.model;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.cysatra.pin.config.parser.Dep;
import org.cysatra.pin.config.parser.Group;

public interface IConfModel {
	/**
	 * Source of one peripheral's template groups, its name and its dependency rules.
	 */
	public static interface IConfTemplateDataStream{
		public Group[] readGroups() throws IOException;
		public String readPeripheralName();
		public List<Dep> readDeps();
	}
	public IConfTemplateDataStream getConfTemplateDataStream(String peripheralName);
	
	
	public String getConfiguredChip() throws Exception;
	public String[] getConfiguredPeripherals() throws Exception;
	public String[] getRealtimeConfiguredPeripherals() throws Exception;
	public Map<ItemCatalog, ItemValue> loadUserConfig(ItemCatalog[] catalogs) throws Exception;
	public void writeUserConfig(String peripheralName, Map<ItemCatalog, ItemValue> configs) throws Exception;
	public void persistConfig() throws Exception;
	public void clear();
	public void discardPeripheralConf(String peripheralName);
}
