/*
 * Draws each cell of the configuration tree through update, which takes the text, colour and font
 * of the element in that column from the helper methods. Peripherals, groups and config items show
 * their name in column 0, and only config items show a value in column 1.
 */
package org.cysatra.pin.config.view.internal;

import org.cysatra.pin.config.viewer.ConfigItemNode;
import org.cysatra.pin.config.viewer.GroupNode;
import org.cysatra.pin.config.viewer.PeripheralNode;
import org.cysatra.pin.rcp.SWTResourceManager;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public class DefaultLabelProvider extends ColumnLabelProvider{

	@Override
	public void update(ViewerCell cell) {
		Object element = cell.getElement();
		
		cell.setText(getText(element, cell.getColumnIndex()));
		cell.setForeground(getForeground(element, cell.getColumnIndex()));
		cell.setFont(getFont(element, cell.getColumnIndex()));
	}
	
	private Font getFont(Object element, int columnIndex) {
		// Column 0 of any node with children gets the bold system font, and null leaves the
		// default font.
		if (element instanceof TreeNode) {
			TreeNode treeNode = (TreeNode)element;
			if (treeNode.hasChildren() && columnIndex == 0)
				return SWTResourceManager.getBoldFont(Display.getDefault().getSystemFont());
		}
		
		return null;
	}

	public Color getForeground(Object element, int columnIndex){
		// Value cells are always dark blue. Peripheral names are red with a trailing ! when
		// conflicted and dark red otherwise.
		if (columnIndex == 1)
			return Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE);
		if (columnIndex == 0 && element instanceof PeripheralNode) {
			if (((PeripheralNode) element).isConflicted())
				return Display.getDefault().getSystemColor(SWT.COLOR_RED);
			else
				return Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED);
		}
		return null;
	}
	
	public String getText(Object element, int columnIndex) {
		if (element instanceof PeripheralNode) {
			if (columnIndex == 0) {
				if (((PeripheralNode)element).isConflicted()) {
					return ((PeripheralNode)element).toString() + " !";
				}
				return ((PeripheralNode)element).toString();
			} else {
				return "";
			}
		} else if (element instanceof GroupNode) {
			if (columnIndex == 0)
				return ((GroupNode)element).toString();
			else
				return "";
		} else if (element instanceof ConfigItemNode) {
			if (columnIndex == 0) {
				return ((ConfigItemNode)element).toString();
			} else {
				// The value column shows the node's current value as stored, the same string the
				// cell modifier reads and writes.
				return ((ConfigItemNode)element).getCurrentValue();
			}
		} else
			return "";
	}
}
