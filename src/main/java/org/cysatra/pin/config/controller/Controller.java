/*
 * Connects a configuration model to a tree view and an outline view, showing a tree of peripheral,
 * group and config-item nodes for each peripheral selected on the first chip of the schematic.
 * updateConfigView rebuilds the tree: nodes already shown are reused, others are parsed from the
 * model's template stream, saved user values are laid over them, and group status is derived
 * before tree items are enabled or disabled and peripheral triggers run. writeConfig and
 * loadConfig key each item by its peripheral, group and item names. Most methods read the tree
 * viewer, so connectView must run before them, and setSchematic before anything that reads the
 * chip.
 */
package org.cysatra.pin.config.controller;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cysatra.cosmart.schematic.Catalog;
import org.cysatra.cosmart.schematic.Function;
import org.cysatra.cosmart.schematic.IC;
import org.cysatra.cosmart.schematic.Peripheral;
import org.cysatra.cosmart.schematic.Schematic;
import org.cysatra.pin.config.IConfigElement;
import org.cysatra.pin.config.UserConfigFile;
import org.cysatra.pin.config.internal.ConfigElement;
import org.cysatra.pin.config.model.IConfModel;
import org.cysatra.pin.config.model.ItemCatalog;
import org.cysatra.pin.config.model.ItemValue;
import org.cysatra.pin.config.parser.CombinationGroup;
import org.cysatra.pin.config.parser.ConfigItem;
import org.cysatra.pin.config.parser.ConfigValue;
import org.cysatra.pin.config.parser.Group;
import org.cysatra.pin.config.parser.InputTypeConfigItem;
import org.cysatra.pin.config.parser.ListTypeConfigItem;
import org.cysatra.pin.config.parser.OrGroup;
import org.cysatra.pin.config.parser.PinGroup;
import org.cysatra.pin.config.view.ConfigurationOutline;
import org.cysatra.pin.config.view.ConfigurationView;
import org.cysatra.pin.config.viewer.ConfigItemNode;
import org.cysatra.pin.config.viewer.GroupNode;
import org.cysatra.pin.config.viewer.PeripheralNode;
import org.cysatra.pin.config.viewer.TreeItemHelper;
import org.cysatra.pin.util.ViewUtil;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

public class Controller {
	private IConfModel model;
	private ConfigurationView view;
	private ConfigurationOutline outlineView;
	/**
	 * Shared instance; it stays null until setDefault is called.
	 */
	private static Controller defaultController;
	/**
	 * Only the first chip, getChips().get(0), is ever read.
	 */
	private Schematic schematic;
	
	public Controller(IConfModel confModel) {
		this.model = confModel;
	}
	public void setSchematic(Schematic schematic){
		this.schematic = schematic;
	}
	public Schematic getSchematic(){
		return this.schematic;
	}
	
	public static void setDefault(Controller controller){
		defaultController = controller;
	}
	public static Controller getDefault(){
		
		return defaultController;
	}
	
	/**
	 * Rebuilds the tree as soon as the view is stored and only then looks up the outline, so the
	 * outline is not connected during that first rebuild; each Assert fails if the view is not
	 * open as the expected type.
	 */
	public void connectView(String viewId){
		IViewPart viewPart = ViewUtil.getViewPart(viewId);
		Assert.isTrue(viewPart instanceof ConfigurationView);
		this.view = (ConfigurationView) viewPart;
		updateConfigView();
		
		viewPart = ViewUtil.getViewPart("org.cysatra.cosmart.ConfigOutline");
		Assert.isTrue(viewPart instanceof ConfigurationOutline);
		this.outlineView = (ConfigurationOutline) viewPart;
	}
	
	/**
	 * After this, getTreeViewer dereferences a null view, so methods that use the tree must wait
	 * for another connectView.
	 */
	public void disconnectView(){
		this.view = null;
		this.outlineView = null;
	}
	
	private IConfModel getModel(){
		return model;
	}
	private ConfigurationView getView(){
		return this.view;
	}
	private ConfigurationOutline getOutlineView() {
		return this.outlineView;
	}
	public TreeViewer getTreeViewer(){
		return getView().getTreeViewer();
	}
	
	public void resetModel(){
	   if(model != null)
		   model.clear();
	}
	
	/**
	 * prepareInput runs before setInput replaces the input, so findPeripheralNode still sees the
	 * old nodes and edited peripherals keep their state.
	 */
	public void updateConfigView(){
		final TreeViewer treeViewer = getTreeViewer();
		treeViewer.setInput(prepareInput(getSelectedPeripherals()));
		
		// The expansion is only scheduled; it runs later on the UI thread, so the status pass
		// below may run before the tree is expanded.
		new UIJob("Config View Update ......"){
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				treeViewer.expandAll();
				
				return Status.OK_STATUS;
			}
		}.schedule();
		
		
		// Items for which no TreeItem is found are skipped by updateTreeItemStatus.
		initGroupsStatus();
		executeNecessaryDeps();
	}
	
	public void updateConfigOutlineView() {
		ConfigurationOutline outlineView = getOutlineView();
		// Does nothing while no outline is connected.
		if(outlineView != null)
			outlineView.setInput(getSelectedPeripheralStrs());
	}
	
	/**
	 * This method need re-implement when getSelectedPeripherals() re-implement
	 * @return
	 */
	private String[] getSelectedPeripheralStrs() {
		// Builds "catalog/peripheral" strings, e.g. catalog "Timers" with peripheral "TIM1" gives
		// "Timers/TIM1"; unlike getSelectedPeripherals there is no null check on the schematic.
		ArrayList<String> typeNameList = new ArrayList<String>();
		for(Catalog catalog : schematic.getChips().get(0).getCatalogs()){
			for(Peripheral peripheral : catalog.getPeripherals()){
				if(peripheral.isSelected()){
					typeNameList.add(new StringBuilder(catalog.getName()).append("/").append(peripheral.getName()).toString());
				}
			}
		}
		
		// Sorted as whole strings, so the result does not follow schematic order.
		Collections.sort(typeNameList);
		
		return typeNameList.toArray(new String[0]);
	}

	private void initGroupsStatus() {
		// The casts rely on the input and children arrays having the exact node array types that
		// parseTreeDataStream builds.
		for(PeripheralNode peripheralNode: (PeripheralNode[])getTreeViewer().getInput()){
			for(GroupNode groupNode : (GroupNode[])peripheralNode.getChildren()){
				Group group = (Group) groupNode.getValue();
				{
					TreeItem treeItem = TreeItemHelper.findTreeItem(getTreeViewer(),groupNode);
					updateTreeItemStatus(treeItem, group.getStatus());
				}
				for(ConfigItemNode configItemNode : (ConfigItemNode[])groupNode.getChildren()){
					ConfigItem configItem = (ConfigItem) configItemNode.getValue();
					TreeItem treeItem = TreeItemHelper.findTreeItem(getTreeViewer(),configItemNode);
					updateTreeItemStatus(treeItem, configItem.getStatus());
				}
			}
		}
	}

	/**
	 * true enables the item and false disables it.
	 */
	public void updateTreeItemStatus(TreeItem treeItem, boolean status) {
		if(treeItem != null){
			if(status)
				TreeItemHelper.setEnabled(treeItem);
			else
				TreeItemHelper.setDisabled(treeItem);
		}
	}
	

	public String[] getSelectedPeripherals() {
		
		ArrayList<String> names = new ArrayList<String>();
		
		// With no schematic the result is an empty array, which makes the tree empty.
		if(getSchematic() != null){
			for(Catalog catalog : getSchematic().getChips().get(0).getCatalogs()){
				for(Peripheral peripheral : catalog.getPeripherals()){
					if(peripheral.isSelected()){
						names.add(peripheral.getName());
					}
				}
			}
		}
		
		return names.toArray(new String[0]);
	}
	
	/**
	 * Keeps the order of the names, but peripherals whose template yields no node are dropped, so
	 * the result can be shorter than the input.
	 */
	private PeripheralNode[] prepareInput(String[] selectedPeripherals) {
		List<PeripheralNode> peripheralNodeList = new ArrayList<PeripheralNode>();
		
		for(String peripheralName : selectedPeripherals){	
			PeripheralNode peripheralNode = findPeripheralNode(peripheralName);
			if(peripheralNode != null){
				peripheralNodeList.add(peripheralNode);
			} else {
				IConfModel.IConfTemplateDataStream dataStream = getModel().getConfTemplateDataStream(peripheralName);
				peripheralNode = parseTreeDataStream(dataStream);
				if (peripheralNode != null)
					peripheralNodeList.add(peripheralNode);
			}
		}
		
		return peripheralNodeList.toArray(new PeripheralNode[0]);
	}


	private PeripheralNode parseTreeDataStream(IConfModel.IConfTemplateDataStream dataStream){
		// The parser-side Peripheral wrapper is what stores the dependencies read below.
		PeripheralNode peripheralNode = new PeripheralNode(new org.cysatra.pin.config.parser.Peripheral(dataStream.readPeripheralName()));
		
		List<GroupNode> groupNodes = new ArrayList<GroupNode>();
		try {
			Group[] groups = dataStream.readGroups();
			// A template with no groups gives no node, and its dependencies are never read.
			if(groups.length == 0){
				return null;
			}
			((org.cysatra.pin.config.parser.Peripheral)peripheralNode.getValue()).addAllDeps(dataStream.readDeps());
			// Each group and item node gets its parent set here, so the tree links both ways.
			for(Group group : groups){
				GroupNode groupNode = new GroupNode(group);
				groupNodes.add(groupNode);
				groupNode.setParent(peripheralNode);
				
				List<ConfigItemNode> configItemNodes = new ArrayList<ConfigItemNode>();
				for(ConfigItem configItem : group.getItemsList()){
					ConfigItemNode configItemNode = new ConfigItemNode(configItem);
					configItemNodes.add(configItemNode);
					configItemNode.setParent(groupNode);
					
				}
				groupNode.setChildren(configItemNodes.toArray(new ConfigItemNode[0]));
			}
		} catch (IOException e) {
			// After a read failure the groups already built are kept, and the node is still
			// returned.
			e.printStackTrace();
		}
		
		GroupNode[] groupNodeArray = groupNodes.toArray(new GroupNode[0]);
		// Children must be set before loadConfig, which walks them to build its lookup keys.
		peripheralNode.setChildren(groupNodeArray);
		
		try {
			// Failures while loading saved values are printed and the template defaults stay in
			// place.
			loadConfig(peripheralNode);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		// Runs after loadConfig so that saved enabled flags count toward group status.
		calculateGroupsStatus(groupNodeArray);
		
		return peripheralNode;
	}

	// if group's items all disabled, group diabled too.
	private void calculateGroupsStatus(GroupNode[] groupNodeArray) {
		for(GroupNode groupNode : groupNodeArray){
			Group group = (Group) groupNode.getValue();
			boolean anyEnabled = false;
			for(ConfigItem item : group.getItemsList()){
				if(item.getStatus()){
					anyEnabled = true;
					break;
				}
			}
			// A group with no items also ends up disabled; this pass only ever sets false, so a
			// group already disabled stays disabled even when an item is enabled.
			if(!anyEnabled)
				group.setEnabled(false);
		}
	}
	
	/**
	 * Each key is the peripheral name plus the toString of its group and item nodes, and each
	 * value pairs the item's current value with its enabled flag; a peripheral missing from the
	 * tree still gets an empty map written.
	 */
	public void writeConfig(String peripheralName) throws Exception {
		PeripheralNode peripheralNode = findPeripheralNode(peripheralName);
		
		// Lookups here and in loadConfig match only if ItemCatalog defines equals and hashCode on
		// its fields, because new key objects are built each time.
		Map<ItemCatalog,ItemValue> userConfig = new HashMap<ItemCatalog,ItemValue>();
		if(peripheralNode != null){
			for(GroupNode groupNode : (GroupNode[])peripheralNode.getChildren()){
				String groupName = groupNode.toString();
				for(ConfigItemNode configItemNode : (ConfigItemNode[])groupNode.getChildren()){
					String configItemName = configItemNode.toString();
					ItemCatalog item = new ItemCatalog();
					item.peripheral = peripheralName;
					item.group = groupName;
					item.configItem = configItemName;
					ItemValue itemValue = new ItemValue(configItemNode.getCurrentValue(),
							((ConfigItem)(configItemNode.getValue())).getStatus());
					userConfig.put(item, itemValue);
					
				}
			}
		} 
		model.writeUserConfig(peripheralName, userConfig);
		updateTitleBar(getTitleBarText());
	}

	private void loadConfig(PeripheralNode peripheralNode) throws Exception {
		//check the peripheral if configured!
		List<String> configuredPeripheralList = Arrays.asList(model.getConfiguredPeripherals());
		// A peripheral with no persisted config returns here and keeps its template defaults, and
		// the title bar is not refreshed.
		if(!configuredPeripheralList.contains(peripheralNode.toString()))
			return;
		
		List<ItemCatalog> itemCatalogList = new ArrayList<ItemCatalog>();
		Map<ItemCatalog,ConfigItemNode> map = new HashMap<ItemCatalog, ConfigItemNode>();
		String peripheralName = peripheralNode.toString();
		for(GroupNode groupNode : (GroupNode[])peripheralNode.getChildren()){
			String groupName = groupNode.toString();
			for(ConfigItemNode configItemNode : (ConfigItemNode[])groupNode.getChildren()){
				String configItemName = configItemNode.toString();
				ItemCatalog item = new ItemCatalog();
				item.peripheral = peripheralName;
				item.group = groupName;
				item.configItem = configItemName;
				itemCatalogList.add(item);
				map.put(item,configItemNode);
			}
		}
		
		Map<ItemCatalog, ItemValue> userConfigMap= model.loadUserConfig(itemCatalogList.toArray(new ItemCatalog[0]));
		for(ItemCatalog itemCatalog : map.keySet()){
			// Items with no saved entry keep their defaults; for saved ones both the value and the
			// enabled flag are replaced.
			if(userConfigMap.get(itemCatalog) != null) {
				ItemValue itemValue = userConfigMap.get(itemCatalog);
				map.get(itemCatalog).setCurrentValue(itemValue.getValue());
				((ConfigItem)map.get(itemCatalog).getValue()).setEnabled(itemValue.getStatus());
			}
		}
		updateTitleBar(getTitleBarText());
		
	}

	


	public void persistConfig() throws Exception {
		model.persistConfig();
		updateTitleBar(getTitleBarText());
	}
	
	// "CysaTra CoSmart - Untitled*" if config not save: "CysaTra CoSmart - Untitled.xml*" 
	// "CysaTra CoSmart - Untitled" if config saved: "CysaTra CoSmart - Untitled.xml" 
	private String getTitleBarText() {
		if(UserConfigFile.getDefault().getConfigFileState() == UserConfigFile.ConfigFileStateType.dirty)
			return new StringBuilder("CysaTra CoSmart - ")
				.append(UserConfigFile.getDefault().getConfigFileName()==null ? "Untitled*" : UserConfigFile.getDefault().getConfigFileName()+"*")
				.toString();
		else
			return new StringBuilder("CysaTra CoSmart - ")
				.append(UserConfigFile.getDefault().getConfigFileName()==null ? "Untitled" : UserConfigFile.getDefault().getConfigFileName())
				.toString();
	}
	private void updateTitleBar(String text) {
		// Needs an active workbench window.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().setText(text);
	}

	private void executeNecessaryDeps() {
		for(PeripheralNode peripheralNode : (PeripheralNode[])getTreeViewer().getInput()){
			try {
				// The real-time list is fetched again for each peripheral, and a failure for one
				// peripheral is printed without stopping the others.
				List<String> configuredPeripheralList = Arrays.asList(model.getRealtimeConfiguredPeripherals());
				if(!configuredPeripheralList.contains(peripheralNode.toString())){
					// Only peripherals missing from that list whose realTrigger returns true have
					// doTrigger run.
					if(peripheralNode.realTrigger()){
						peripheralNode.doTrigger();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}

	/**
	 * The peripheral must be in the tree, or the loop fails on a null node. Each OrGroup or
	 * CombinationGroup adds one element named after the peripheral, and each item adds one named
	 * "peripheral/group", e.g. "UART0/Baud".
	 */
	public IConfigElement[] parseConfigElements(String peripheralName) {

		PeripheralNode peripheralNode = findPeripheralNode(peripheralName);
		List<IConfigElement> configElements = new ArrayList<IConfigElement>();
		
		for(GroupNode groupNode : (GroupNode[])peripheralNode.getChildren()){
			Group group = (Group) groupNode.getValue();
			
			if(group instanceof OrGroup){
				configElements.add(new ConfigElement(peripheralName, (OrGroup)group));
			}
			else if(group instanceof CombinationGroup){
				configElements.add(new ConfigElement(peripheralName, (CombinationGroup)group));
			}
				
			for(ConfigItem configItem : group.getItemsList()){	
				if(configItem instanceof InputTypeConfigItem){
					configElements.add(new ConfigElement(peripheralName+'/'+group.getName(), (InputTypeConfigItem)configItem));
				} else {
					// Every item that is not an InputTypeConfigItem must be a ListTypeConfigItem,
					// or this cast throws.
					configElements.add(new ConfigElement(peripheralName+'/'+group.getName(), (ListTypeConfigItem)configItem));

				}
			}
		}
		
		
		return configElements.toArray(new ConfigElement[0]);
	}

	/**
	 * For each pin group item, "Enable" marks the chip function named by the current value's code
	 * slice as connected; otherwise the other entry of the value list is marked disconnected.
	 */
	public void updatePinsStatus(String peripheralName) {
		PeripheralNode peripheralNode = findPeripheralNode(peripheralName);
		
		for(GroupNode groupNode : (GroupNode[])peripheralNode.getChildren()){
			Group group = (Group) groupNode.getValue();
			if(group instanceof PinGroup) {
				for(ConfigItem configItem : group.getItemsList()){
					if(configItem.getCurrentValue().getDisplayValue().equals("Enable")){
						String functionName = configItem.getCurrentValue().getCodeSlice();
						if(schematic.getChips().get(0).getIndex().getFunctionMap().get(functionName)!=null)
							schematic.getChips().get(0).getIndex().getFunctionMap().get(functionName).setConnected(true);
					}else {
						// Assumes a two-entry value list that holds the current value: with
						// [Enable, Disable] and Disable current, index 1 gives 1-1=0, the Enable
						// entry.
						int index = configItem.getValueList().indexOf(configItem.getCurrentValue());
						String functionName = configItem.getValueList().get(1-index).getCodeSlice();
						// Functions missing from the chip's function map are skipped.
						if(schematic.getChips().get(0).getIndex().getFunctionMap().get(functionName)!=null)
							schematic.getChips().get(0).getIndex().getFunctionMap().get(functionName).setConnected(false);
					}
				}
			}
		}
	}

	/**
	 * Linear search of the viewer's current input by toString; the first match wins, and null
	 * means not shown. The input must already be a PeripheralNode array.
	 */
	public PeripheralNode findPeripheralNode(String peripheralName) {
		for(PeripheralNode node: (PeripheralNode[])getTreeViewer().getInput()){
			if(node.toString().equals(peripheralName))
				return node;
		}
		return null;
	}

	public GroupNode findGroupNode(TreeNode peripheralNode, Group group) {
		for(GroupNode groupNode : (GroupNode[])peripheralNode.getChildren()){
			// Matches by identity, not equals, so only the exact Group object in the tree is
			// found.
			if(groupNode.getValue() == group)
				return groupNode;
		}
		return null;
	}
	public ConfigItemNode findConfigItemNode(TreeNode peripheralNode, ConfigItem configItem){
		for(GroupNode groupNode : (GroupNode[])peripheralNode.getChildren()){
			for(ConfigItemNode configItemNode : (ConfigItemNode[])groupNode.getChildren()){
				if(configItemNode.getValue() == configItem)
					return configItemNode;
			}
		}
		return null;
	}
	
	/**
	 * Every peripheral on the first chip is set selected exactly when its name is listed; a null
	 * array deselects all of them.
	 */
	public void initSchematicSelectedPeripherals(String[] selectedPeripherals) {
		List<String> selectedPeripheralList = new ArrayList<String>();
		if(selectedPeripherals != null)
			selectedPeripheralList.addAll(Arrays.asList(selectedPeripherals));
		for(Catalog catalog : schematic.getChips().get(0).getCatalogs()){
			for(Peripheral peripheral : catalog.getPeripherals()){
				boolean selected = selectedPeripheralList.contains(peripheral.getName());
				peripheral.setSelected(selected);
			}
		}
	}
	
	public String[] getConfiguredPeripheralsFromPersistence(){
		try {
			return getModel().getConfiguredPeripherals();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Any failure gives an empty list instead of an exception.
		return new String[0];
	}
	
	public String getConfiguredChipFormPersistence() {
		try {
			return getModel().getConfiguredChip();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Any failure gives null.
		return null;
	}
	public void produceConflict(String peripheralName){
		PeripheralNode peripheralNode = findPeripheralNode(peripheralName);
		peripheralNode.produceConflict();
		// Refreshes only this node's display, not the whole tree.
		getView().getTreeViewer().update(peripheralNode, null);
	}
	public void eleminateConflict(String peripheralName){
		PeripheralNode peripheralNode = findPeripheralNode(peripheralName);
		peripheralNode.eleminateConflict();
		getView().getTreeViewer().update(peripheralNode, null);
	}
	
	public void resetConfigView(){
		ConfigurationView configView = (ConfigurationView) ViewUtil.getViewPart("org.cysatra.pinConfigProject.rcp.view1");
		if(configView != null){
			// An empty array rather than null keeps the PeripheralNode[] casts in
			// findPeripheralNode and the status passes working.
			configView.getTreeViewer().setInput(new PeripheralNode[0]);
		}
	}
	
	public void resetOutlineView(){
		ConfigurationOutline outlineView = (ConfigurationOutline) ViewUtil.getViewPart("org.cysatra.cosmart.ConfigOutline");
		if(outlineView != null){
			outlineView.setInput(null);
		}
	}
	
	public void discardDiselectedPeripherlConf(String peripheralName){
		// Only the model is changed; the tree keeps any node still shown for this peripheral.
		getModel().discardPeripheralConf(peripheralName);
	}

}
