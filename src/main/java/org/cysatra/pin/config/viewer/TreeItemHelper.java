package org.cysatra.pin.config.viewer;

import org.cysatra.pin.config.view.internal.DefaultLabelProvider;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Finds the tree row of a node and shows its enabled or disabled state.
 */
public class TreeItemHelper {

	/**
	 * The node's ancestors are expanded first, so its row exists even before the tree is shown
	 * expanded. Null when the node is not shown, for example when a filter hides it.
	 */
	public static TreeItem findTreeItem(TreeViewer treeViewer, TreeNode node) {
		if (node == null) {
			return null;
		}
		treeViewer.expandToLevel(node, 0);
		return findTreeItem(treeViewer.getTree().getItems(), node);
	}

	private static TreeItem findTreeItem(TreeItem[] items, TreeNode node) {
		for (TreeItem item : items) {
			if (item.getData() == node) {
				return item;
			}
			TreeItem found = findTreeItem(item.getItems(), node);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Both columns turn gray; a gray value column is what stops DefaultCellModifier editing it.
	 */
	public static void setDisabled(TreeItem treeItem) {
		treeItem.setForeground(0, Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
		treeItem.setForeground(1, Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
	}

	public static void setEnabled(TreeItem treeItem) {
		DefaultLabelProvider labelProvider = new DefaultLabelProvider();
		treeItem.setForeground(0, labelProvider.getForeground(treeItem.getData(), 0));
		treeItem.setForeground(1, labelProvider.getForeground(treeItem.getData(), 1));
	}
}
