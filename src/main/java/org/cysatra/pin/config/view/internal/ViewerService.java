/*
 * Chooses the cell editor for a config item row, and disposes a viewer's editors before new ones
 * are set.
 */
package org.cysatra.pin.config.view.internal;

import java.util.ArrayList;
import java.util.List;

import org.cysatra.pin.config.parser.ConfigItem;
import org.cysatra.pin.config.parser.ConfigValue;
import org.cysatra.pin.config.parser.InputTypeConfigItem;
import org.cysatra.pin.config.parser.ListTypeConfigItem;
import org.cysatra.pin.config.viewer.ConfigItemNode;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class ViewerService {

	public static CellEditor getCellEditor(Composite parent, Object element) {
		if (element instanceof ConfigItemNode) {
			ConfigItemNode configNode = (ConfigItemNode) element;
			ConfigItem configItem = (ConfigItem) configNode.getValue();

			/* Create specific CellEditor according to config item type */
			if (configItem instanceof ListTypeConfigItem) {
				List<String> items = new ArrayList<>();
				for (ConfigValue item : configItem.getValueList()) {
					String displayValue = item.getDisplayValue();
					items.add(displayValue);
				}
				// A list that contains True or Enable becomes a checkbox. Any other list becomes a
				// read-only combo whose items follow the value list order, so a combo index equals
				// the value index that DefaultCellModifier looks up.
				if (items.contains("True") || items.contains("Enable"))
					return new CheckboxCellEditor(parent);
				else
					return new ComboBoxCellEditor(parent, items.toArray(new String[] {}), SWT.READ_ONLY);
			} else if (configItem instanceof InputTypeConfigItem) {
				return new TextCellEditor(parent);
			}
		}
		// Rows that are not config items, and items of neither known type, get no editor.
		return null;
	}

	public static void disposeCellEditors(ColumnViewer columnViewer) {
		CellEditor[] editors = columnViewer.getCellEditors();
		if (editors != null) {
			for (int i = 0; i < editors.length; i++) {
				// Null slots, such as the name column's empty slot, are skipped.
				if (editors[i] != null)
					editors[i].dispose();
			}
		}
	}
}
