/*
 * A JFace cell editor that shows a MultipleComboBox and reports its selected indexes as the value.
 */
package org.cysatra.pin.config.view.internal;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class MultiComboBoxCellEditor extends CellEditor{

	private MultipleComboBox multipleComboBox;
	private String[] values;

	public MultiComboBoxCellEditor(Composite parent, String[] values) {
		super(parent);
		// The CellEditor constructor calls createControl, so the combo box exists before items are
		// added here.
		setItems(values);
	}
	
	private void setItems(String[] values) {
		this.values  = values;
		multipleComboBox.setItems(this.values);
	}
	
	@Override
	protected Control createControl(Composite parent) {
		this.multipleComboBox = new MultipleComboBox(parent, SWT.NONE);
		return this.multipleComboBox.getTableCombo();
	}

	@Override
	protected Object doGetValue() {
		return this.multipleComboBox.getSelections();
	}

	@Override
	protected void doSetFocus() {
		multipleComboBox.setFocus();
	}

	@Override
	protected void doSetValue(Object value) {
		// Expects an Integer array of indexes and selects each one in turn.
		for (Integer index : (Integer[])value) {
			multipleComboBox.select(index);
		}
	}
}
