/*
 * Singleton model that tracks configured peripherals and moves their settings between the user
 * config file and the shared UserConfigParser. Two name sets are kept: configuredPeripherals grows
 * until clear(), while the copy can also shrink through discardPeripheralConf. Reads reload the
 * parser from the file only while the file state is not dirty, so unsaved edits held in the parser
 * survive. writeUserConfig marks the state dirty. persistConfig first drops peripherals the
 * controller no longer reports as selected, then saves and marks the state saved. Template groups
 * come from a per-peripheral stream that resolves the template path through the config manager.
 */
package org.cysatra.pin.config.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cysatra.pin.config.ConsistencyFailedException;
import org.cysatra.pin.config.UserConfigFile;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.parser.Dep;
import org.cysatra.pin.config.parser.Group;
import org.cysatra.pin.config.parser.TemplateParser;
import org.cysatra.pin.config.parser.UserConfigParser;
import org.cysatra.pin.rcp.Activator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

public class PeripheralConfModel implements IConfModel{

	private static PeripheralConfModel defaultModel;
	private Set<String> configuredPeripherals = new HashSet<String>();
	
	/*
	 * Realtime configured peripherals' names, which callers may abandon
	 * through discardPeripheralConf(peripheralName).
	 */
	private Set<String> configuredPeripheralsCopy = new HashSet<String>(); 
	
	/**
	 * Creates the single instance lazily on first call; the constructor is private, so this is the
	 * only way to obtain one.
	 */
	public static PeripheralConfModel getDefault(){
		if(defaultModel == null) defaultModel = new PeripheralConfModel();
		return defaultModel;
	}
	private PeripheralConfModel(){}
	
	public IConfTemplateDataStream getConfTemplateDataStream(String peripheralName){
		return new PeripheralTemplateDataStream(peripheralName);
	}
	private class PeripheralTemplateDataStream implements IConfTemplateDataStream{

		private String peripheralName;
		public PeripheralTemplateDataStream(String peripheralName){
			this.peripheralName = peripheralName;
		}
		
		/**
		 * When no template is selected for the peripheral this yields an empty array instead of
		 * parsing.
		 */
		public Group[] readGroups() throws IOException {
			String codeTemplatePath = Activator.getDefault().getConfigManager().getSelectedCodeTemplatePath(peripheralName);
			if(codeTemplatePath == null) return new Group[]{};
			return TemplateParser.parse(codeTemplatePath);
		}

		public String readPeripheralName() {
			return peripheralName;
		}
		
		/**
		 * Unlike readGroups, this ignores peripheralName and reads dependencies from
		 * TemplateParser statically.
		 */
		public List<Dep> readDeps(){
			return TemplateParser.getDeps();
		}
		
	}
	
	/**
	 * Reloads the parser from the file whatever the dirty state is, then reads the chip; returns
	 * null when no file exists.
	 */
	public String getConfiguredChip() throws Exception{
		if(UserConfigFile.getDefault().exists()){
			UserConfigParser.getDefault().load(UserConfigFile.getDefault().getConfigFileName());
			return UserConfigParser.getDefault().getChip();
		}else{
			return null;
		}
	}
	
	/**
	 * The sets are filled from the file only while configuredPeripherals is empty; later calls
	 * return the cached set. With no file the result is empty and the next call tries again.
	 */
	public String[] getConfiguredPeripherals() throws Exception{
		if(configuredPeripherals.isEmpty()){
			if(UserConfigFile.getDefault().exists()){
				if(UserConfigFile.getDefault().getConfigFileState() != UserConfigFile.ConfigFileStateType.dirty)
					UserConfigParser.getDefault().load(UserConfigFile.getDefault().getConfigFileName());
				
				for(String peripheral : UserConfigParser.getDefault().getPeripherals()){
					configuredPeripherals.add(peripheral);
					configuredPeripheralsCopy.add(peripheral);
				}
			}
		}
		return configuredPeripherals.toArray(new String[]{});
	}
	
	/**
	 * Calling getConfiguredPeripherals first makes sure the copy has been filled from the file
	 * before it is read.
	 */
	public String[] getRealtimeConfiguredPeripherals() throws Exception{
		getConfiguredPeripherals(); 
		return configuredPeripheralsCopy.toArray(new String[]{});
	}
	
	private void addPeripheralConfiguration(String peripheralName) {
		configuredPeripherals.add(peripheralName);
		configuredPeripheralsCopy.add(peripheralName);
	}
	
	/**
	 * A missing file gives an empty map. On ConsistencyFailedException an error dialog is shown,
	 * and the map keeps only the catalogs queried before the failure.
	 */
	public Map<ItemCatalog, ItemValue> loadUserConfig(ItemCatalog[] itemCatalogs) throws Exception{
		Map<ItemCatalog, ItemValue> returnVal = new HashMap<ItemCatalog, ItemValue>();
		
		if(UserConfigFile.getDefault().exists()){
			if(UserConfigFile.getDefault().getConfigFileState() != UserConfigFile.ConfigFileStateType.dirty)
				UserConfigParser.getDefault().load(UserConfigFile.getDefault().getConfigFileName());
			try {
				for(ItemCatalog itemCatalog : itemCatalogs){
					ItemValue value = UserConfigParser.getDefault().queryItemValue(itemCatalog);
					returnVal.put(itemCatalog, value);
				}
			} catch (ConsistencyFailedException e) {
				MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Config Error", e.getMessage());
			}
		}
		
		return returnVal;
	}
	
	/**
	 * When not dirty, the parser is reloaded from the file, or given null if there is no file. The
	 * peripheral is then recorded in both sets and each entry is written. The dirty state set at
	 * the end stops later reads from reloading over these edits.
	 */
	public void writeUserConfig(String peripheralName, Map<ItemCatalog, ItemValue> userConfig) throws Exception{
		if(UserConfigFile.getDefault().getConfigFileState() != UserConfigFile.ConfigFileStateType.dirty){
			if(UserConfigFile.getDefault().exists())
				UserConfigParser.getDefault().load(UserConfigFile.getDefault().getConfigFileName());
			else
				UserConfigParser.getDefault().load(null);
		}
			
		// Mark the peripheral as configured
		addPeripheralConfiguration(peripheralName);
		
		for(ItemCatalog catalog : userConfig.keySet()){
			UserConfigParser.getDefault().setItemValue(catalog, userConfig.get(catalog));
		}
		
		UserConfigFile.getDefault().updateConfigFileState(UserConfigFile.ConfigFileStateType.dirty);
	}
	
	public void persistConfig() throws Exception{
		// Before persist config to disk, remove configurations of peripherals that are no longer selected
		removeTrashPeripherals();
		UserConfigParser.getDefault().save(UserConfigFile.getDefault().getConfigFileName());
		UserConfigFile.getDefault().updateConfigFileState(UserConfigFile.ConfigFileStateType.saved);
	}
	
	/**
	 * Peripherals in configuredPeripherals that are missing from the controller's selection are
	 * removed from the parser only; both sets stay unchanged. For example, configured {A, B} with
	 * selected {A} removes B.
	 */
	private void removeTrashPeripherals(){
		String[] finalPeripherals = Controller.getDefault().getSelectedPeripherals();
		List<String> finalPeripheralsList = Arrays.asList(finalPeripherals);
		List<String> trashPeripherals = new ArrayList<String>();
		for(String periName : configuredPeripherals){
			if(!finalPeripheralsList.contains(periName)){
				trashPeripherals.add(periName);
			}
		}
		UserConfigParser.getDefault().removePeripherals(trashPeripherals.toArray(new String[]{}));
	}
	
	public void clear(){
		configuredPeripherals.clear();
		configuredPeripheralsCopy.clear();
	}
	
	/**
	 * Only the copy shrinks, so getConfiguredPeripherals still lists the peripheral and
	 * removeTrashPeripherals still checks it against the selection.
	 */
	public void discardPeripheralConf(String peripheralName){
		configuredPeripheralsCopy.remove(peripheralName);
	}
}
