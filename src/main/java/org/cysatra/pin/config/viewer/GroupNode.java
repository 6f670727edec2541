/*
 * Wraps a parser Group as a JFace tree node labelled by the group's toString.
 */
package org.cysatra.pin.config.viewer;

import org.cysatra.pin.config.parser.Group;
import org.eclipse.jface.viewers.TreeNode;

public class GroupNode extends TreeNode {

    public GroupNode(Group value) {
        super(value);
    }
    
    public String toString() {
        return ((Group)getValue()).toString();
    }

}
