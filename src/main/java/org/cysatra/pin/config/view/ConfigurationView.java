/*
 * Shows the configuration tree as a two-column Name/Value tree, with content, labels and editing
 * handled by the Default providers and rows hidden by DefaultViewerFilter. ConfigurationOutline
 * gets the viewer through getTreeViewer to select and scroll nodes; it is null until
 * createPartControl has run.
 */
package org.cysatra.pin.config.view;

import org.cysatra.pin.config.view.internal.DefaultCellModifier;
import org.cysatra.pin.config.view.internal.DefaultContentProvider;
import org.cysatra.pin.config.view.internal.DefaultLabelProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.part.ViewPart;

public class ConfigurationView extends ViewPart {

	public static final String ID = "org.cysatra.pinConfigProject.rcp.view1";
	private TreeViewer viewer;

	/**
	 * The constructor.
	 */
	public ConfigurationView() {
	}

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.FULL_SELECTION);

		viewer.getTree().setHeaderVisible(true);
		viewer.getTree().setLinesVisible(true);
		
		TreeColumn nameColumn = new TreeColumn(viewer.getTree(), SWT.LEFT);
		nameColumn.setText("Name");
		nameColumn.setWidth(140);
		
		TreeColumn valueColumn = new TreeColumn(viewer.getTree(), SWT.LEFT);
		valueColumn.setText("Value");
		valueColumn.setWidth(129);
		
		// The editor array has one slot per column, and the property names below are given in the
		// same order, so the cell modifier is told which column is being edited by name.
		viewer.setCellEditors(new CellEditor[2]);
		viewer.setColumnProperties(new String[] {"Name", "Value"});
		viewer.setCellModifier(new DefaultCellModifier(viewer));
		viewer.setContentProvider(new DefaultContentProvider());
		viewer.setLabelProvider(new DefaultLabelProvider());
		viewer.addFilter(new DefaultViewerFilter());
	}

	public void setFocus() {
	}
	
	public TreeViewer getTreeViewer()
	{
		return this.viewer;
	}
	
}
