/*
 * Wraps a TableCombo so callers can fill it with text rows, select rows by index and read back one
 * or all selected indexes. main opens a window with three items to show it.
 */
package org.cysatra.pin.config.view.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

public class MultipleComboBox {

	private TableCombo tableCombo;
	
	public MultipleComboBox(Composite parent, int style) {
		tableCombo = new TableCombo(parent, style);
	}
	
	/**
	 * Each call appends one row per string and does not remove earlier rows.
	 */
	public void setItems(String[] values) {
		for (String value : values) {
			TableItem item = new TableItem(tableCombo.getTable(), SWT.NULL);
			item.setText(value);
		}
	}
	
	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("MultipleComboBox");
		shell.setSize(600, 400);
		shell.setLayout(new GridLayout());
		MultipleComboBox multipleComboBox = new MultipleComboBox(shell, SWT.NONE);
		multipleComboBox.setItems(new String[]{"Item1", "Item2", "Item3"});
		shell.open();
		// Runs the SWT event loop until the shell closes, then disposes the display.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

	public void select(int index) {
		tableCombo.select(index);
	}

	public void setFocus() {
		tableCombo.setFocus();
	}

	/**
	 * Returns the single selection index, while getSelections returns all of them.
	 */
	public Object getSelection() {
		return tableCombo.getSelectionIndex();
	}

	public TableCombo getTableCombo() {
		return tableCombo;
	}

	public Object getSelections() {
		return tableCombo.getSelectionIndexes();
	}
}
