/*
 * Refreshes the tree row for one Group or ConfigItem inside a given peripheral's subtree. operate
 * finds the matching node through the shared Controller, then locates its SWT TreeItem and applies
 * the model object's status to that item. For a config item it first asks the viewer to re-render
 * the node's label, so the row shows the item's latest current value.
 */
package org.cysatra.pin.config.viewer;

import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.parser.ConfigItem;
import org.cysatra.pin.config.parser.Group;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.swt.widgets.TreeItem;

public class UITriggerOperator {

    private Object operableObj;
    private TreeNode peripheralNode;
    
    public UITriggerOperator(Object operableObj, TreeNode peripheralNode) {
        this.operableObj = operableObj;
        this.peripheralNode = peripheralNode;
    }
    
    public void operate(){
        // Any object that is not a Group is cast to ConfigItem, so a value of another type fails
        // here with a ClassCastException.
        if(operableObj instanceof Group){
            GroupNode groupNode = Controller.getDefault().findGroupNode(peripheralNode, (Group)operableObj);
            if(groupNode==null)
                return;
            TreeItem treeItem = TreeItemHelper.findTreeItem(Controller.getDefault().getTreeViewer(),groupNode);
            Controller.getDefault().updateTreeItemStatus(treeItem, ((Group) operableObj).getStatus());   
        }else{
            ConfigItemNode configItemNode = Controller.getDefault().findConfigItemNode(peripheralNode, (ConfigItem) operableObj);
            if(configItemNode!=null){
                Controller.getDefault().getTreeViewer().update(configItemNode, null);
            }
            TreeItem treeItem = TreeItemHelper.findTreeItem(Controller.getDefault().getTreeViewer(),configItemNode);
            Controller.getDefault().updateTreeItemStatus(treeItem, ((ConfigItem) operableObj).getStatus());
        }
    }
}
