/*
 * Outline view with one "Configuration" column listing type names, used to move around in
 * ConfigurationView. Selecting a leaf looks up ConfigurationView, selects the PeripheralNode whose
 * text ends with the leaf's text, and scrolls the matching top-level row to the top. setInput
 * turns a String[] into tree elements with TypeNameTransformStrategy, expands everything and
 * widens the column to fit the text. The viewer field is created only in createPartControl, so
 * setInput must not be called before it.
 */
package org.cysatra.pin.config.view;

import org.cysatra.builder.ui.views.typenametree.AbstractTypeNameTreeViewer;
import org.cysatra.builder.ui.views.typenametree.ITypeNameTreeElement;
import org.cysatra.builder.ui.views.typenametree.TypeNameTransformStrategy;
import org.cysatra.pin.config.viewer.PeripheralNode;
import org.cysatra.pin.util.ImageFactory;
import org.cysatra.pin.util.ViewUtil;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

public class ConfigurationOutline extends ViewPart {

	public static final String ID = "org.cysatra.cosmart.ConfigOutline";
	private AbstractTypeNameTreeViewer viewer;

	/**
	 * The constructor.
	 */
	public ConfigurationOutline() {
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
		// The anonymous subclass only supplies the icon shown for leaf elements, loaded from the
		// plugin's icons folder.
		viewer = new AbstractTypeNameTreeViewer(parent) {
			@Override
			protected Image getLeafImage() {
				return ImageFactory.getImage("org.cysatra.pinConfigProject.rcp",
						"icons/component.gif");
			}
		};
		viewer.getTree().setHeaderVisible(true);
		TreeColumn column = new TreeColumn(viewer.getTree(), SWT.LEFT);
		column.setText("Configuration");
		column.setWidth(160);
		// The 160-pixel width holds until a String[] input makes adjustTreeColumnWidth set it from
		// the item text.
		column.setResizable(false);
		viewer.addPostSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = event.getSelection();
				if (selection instanceof TreeSelection) {

					TreeSelection sel = (TreeSelection) selection;
					Object object = sel.getFirstElement();
					if (object instanceof ITypeNameTreeElement) {
						ITypeNameTreeElement element = (ITypeNameTreeElement) object;
						// Only elements without children start navigation; selecting an inner node
						// does nothing here.
						if (!element.hasChildren()) {
							String typeName = element.getText();
							performSelectTypeName(event, typeName);
						}
					}
				}

			}

		});
		viewer.setInput(null);
	}

	private void performSelectTypeName(SelectionChangedEvent event,
			String peripheralName) {
		ConfigurationView parentViewPart = (ConfigurationView) ViewUtil
				.getViewPart(ConfigurationView.ID);
		// If ConfigurationView is not open there is nothing to select or scroll, so the method
		// returns.
		if (parentViewPart == null)
			return;
		TreeViewer treeViewer = parentViewPart.getTreeViewer();
		Object object = treeViewer.getInput();
		// The selection step needs the input to be a PeripheralNode array; the scrolling loop
		// below still runs for any other input.
		if(object instanceof PeripheralNode[]){
			PeripheralNode[] peripheralNodes = (PeripheralNode[])object;
			PeripheralNode findPeripheralNode = getNode(peripheralNodes, peripheralName);
			
			if(findPeripheralNode != null) {
				treeViewer.setSelection(new StructuredSelection(findPeripheralNode), true);
			}
		}

		Tree tree = treeViewer.getTree();
		// The loop does not stop at the first match, so if several top-level rows carry the same
		// text, the last one ends up at the top.
		for (TreeItem treeItem : tree.getItems()) {
			if (treeItem.getText().equals(peripheralName)) {
				tree.setTopItem(treeItem);
			}
		}
	}

	private PeripheralNode getNode(PeripheralNode[] nodes, String peripheralName) {
		// Nodes are checked in array order and the first whose toString ends with the name is
		// returned; a name "SPI1" matches a node whose text ends in "SPI1".
		for(PeripheralNode node: nodes) {
			if(node.toString().endsWith(peripheralName)) {
				return node;
			}
		}
		return null;
	}

	public void setInput(Object element) {
		if(element instanceof String[]) {
			viewer.setInput(new TypeNameTransformStrategy().transform((String[])element));
			viewer.expandAll();
			adjustTreeColumnWidth();
		}else {
			// Any other input goes to the viewer as is, with no expansion and no resizing.
			viewer.setInput(element);
		}
		
	}
	
	private void adjustTreeColumnWidth() {
		TreeColumn column = viewer.getTree().getColumn(0);
		if (column == null)
			return;
		int width = getMaxTreeItemWidth(viewer.getTree());
		column.setWidth(width);
	}
	
	/**
	 * The width is the largest of text offset plus text width over second-level rows only, plus 16
	 * pixels; an offset of 40 and a text 90 pixels wide give 130, returned as 146, and a tree with
	 * no second-level rows gives 16.
	 */
	private int getMaxTreeItemWidth(Tree tree) {
		int treeItemWidth = 0;
		int textWidth = 0;
		String text = null;

		GC gc = new GC(tree.getDisplay());
		for (TreeItem root : tree.getItems()) {
			for (TreeItem child : root.getItems()) {
				text = child.getText();
				textWidth = child.getTextBounds(0).x;
				textWidth += gc.textExtent(text).x;
				if (textWidth > treeItemWidth) {
					treeItemWidth = textWidth;
				}
			}
		}

		// The GC holds a native graphics resource, so it is released here once the measuring is
		// done.
		gc.dispose();
		treeItemWidth += 16;
		return treeItemWidth;
	}

	public void setFocus() {
	}

}
