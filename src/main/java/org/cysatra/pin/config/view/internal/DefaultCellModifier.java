/*
 * Lets the value column of a JFace tree be edited for config item rows and writes each edit back
 * to the model. canModify installs a new editor from ViewerService that suits the item type.
 * getValue turns the node's current string into what that editor expects: a Boolean, a combo index
 * or the raw text. modify turns the editor result back into a display string, refreshes the row,
 * runs the peripheral's trigger, updates pin status and writes the configuration.
 */
package org.cysatra.pin.config.view.internal;

import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.parser.ConfigItem;
import org.cysatra.pin.config.parser.ConfigValue;
import org.cysatra.pin.config.parser.InputObject;
import org.cysatra.pin.config.parser.InputTypeConfigItem;
import org.cysatra.pin.config.parser.ListTypeConfigItem;
import org.cysatra.pin.config.viewer.ConfigItemNode;
import org.cysatra.pin.config.viewer.GroupNode;
import org.cysatra.pin.config.viewer.PeripheralNode;
import org.cysatra.pin.config.viewer.TreeItemHelper;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;

public class DefaultCellModifier implements ICellModifier {

	private TreeViewer treeViewer;

	public DefaultCellModifier(TreeViewer treeViewer) {
		this.treeViewer = treeViewer;
	}

	public boolean canModify(Object element, String property) {

		String[] columnProperties = (String[])this.treeViewer.getColumnProperties();
		// Only column index 1, the value column, is editable, and only for config item rows; group
		// and peripheral rows return false.
		if (property.equals(columnProperties[1])
				&& element instanceof ConfigItemNode) {
			// The editor kind depends on the item, so the editors are rebuilt for each element,
			// and the old ones are disposed first. Slot 0 stays null so the name column has no
			// editor.
			ViewerService.disposeCellEditors(treeViewer);
			treeViewer.setCellEditors(new CellEditor[] { null,
					ViewerService.getCellEditor(treeViewer.getTree(), element) });
			TreeItem treeItem = TreeItemHelper.findTreeItem(treeViewer,
					(ConfigItemNode) element);
			/* A gray value column marks an item that may not be edited */
			if (treeItem != null
					&& Display
							.getDefault()
							.getSystemColor(SWT.COLOR_GRAY)
							.equals(treeItem.getForeground(1)))
				return false;
			return true;
		}
		return false;
	}

	public Object getValue(Object element, String property) {
		ConfigItemNode configNode = (ConfigItemNode) element;
		ConfigItem configItem = (ConfigItem) configNode.getValue();
		
		if (configItem instanceof ListTypeConfigItem) {
			// The Boolean checks run on the first pass, so a checkbox value returns before any
			// index matching, and an empty value list falls through to the empty string. For
			// values Low and High with current value High, the second pass returns index 1.
			for (ConfigValue item : configItem.getValueList()) {
				if (configNode.getCurrentValue().equals("True") || configNode.getCurrentValue().equals("Enable"))
					return true;
				if (configNode.getCurrentValue().equals("False") || configNode.getCurrentValue().equals("Disable"))
					return false;
				if (item.getDisplayValue().equals(configNode.getCurrentValue()))
					return configItem.getValueList().indexOf(item);
			}
			return "";
		} if (configItem instanceof InputTypeConfigItem) {
			return configNode.getCurrentValue();
		}
		return "";
	}

	public void modify(Object element, String property, Object value) {
		// Here the element is the tree item, not the node, so the node is taken from the item's
		// data.
		TreeItem item = (TreeItem) element;
		ConfigItemNode configNode = (ConfigItemNode) item.getData();
		ConfigItem configItem = (ConfigItem) configNode.getValue();
		if (configItem instanceof ListTypeConfigItem) {
			if (value.equals(false) || value.equals(true)) {
				for (ConfigValue conValue : configItem.getValueList()) {
					String disValue = conValue.getDisplayValue();
					// Each matching display value is set in turn, so when several match, the last
					// one in the list is kept.
					if (((disValue.equals("True") || disValue.equals("Enable")) && value.equals(true))
							|| ((disValue.equals("False") || disValue.equals("Disable")) && value.equals(false))) {
						configNode.setCurrentValue(disValue);
					}
				}
			} else
				configNode
						.setCurrentValue(configItem
								.getValueList().get((Integer) value)
								.getDisplayValue());
		} else {
			// Rejected input leaves the node unchanged and skips the refresh, trigger and write
			// below.
			if (!isLegalInput((InputTypeConfigItem)configItem, (String)value)) {
				return ;
			}
			configNode.setCurrentValue((String) value);
		}
		treeViewer.update(configNode, null);
		
		// The casts require a config item to sit under a group that sits under a peripheral.
		GroupNode groupNode = (GroupNode) configNode.getParent();
		PeripheralNode periNode = (PeripheralNode) groupNode.getParent();
		/* Check if any trigger fires */
		if (periNode.realTrigger())
				periNode.doTrigger();
		/* For change other configuration, so need to check the pin status */
		Controller.getDefault().updatePinsStatus(periNode.toString());
		try {
			Controller.getDefault().writeConfig(periNode.toString());
		} catch (Exception e) {
			e.printStackTrace();
			// A failed write is shown in a dialog, and the value already set on the node stays.
			MessageDialog.openError(treeViewer.getTree().getShell(), "Config Error", e.toString());
		}
	}
	
	private boolean isLegalInput(InputTypeConfigItem configItem, String value) {
		Object inputValue = value;
		InputObject.InputType type = configItem.getInputObj().getType();
		try {
			if (type == InputObject.InputType.Float) {
				inputValue = Float.valueOf(value);
			} else if (type == InputObject.InputType.Integer) {
				// Only a lowercase 0x prefix selects hex, so 0x1F parses as 31, while 1F fails and
				// returns false.
				if (value.startsWith("0x")) 
					inputValue = Integer.valueOf(value.substring(2), 16);
				else
					inputValue = Integer.valueOf(value);
			} 
		} catch (NumberFormatException e) {
			return false;
		}
		// For types other than Float and Integer, the raw string goes to the range check.
		return configItem.getInputObj().getRange().isIncluded(inputValue);
	}
}
