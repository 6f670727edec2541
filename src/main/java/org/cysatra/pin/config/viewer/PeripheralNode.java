/*
 * Wraps a parser Peripheral as a JFace tree node. Trigger queries and trigger actions go straight
 * to the peripheral, while the conflict flag is held on the node itself.
 */
package org.cysatra.pin.config.viewer;

import org.cysatra.pin.config.parser.Peripheral;
import org.eclipse.jface.viewers.TreeNode;

public class PeripheralNode extends TreeNode {
    
    /**
     * The mark lives on this node rather than the peripheral, so it lasts only as long as this
     * tree node.
     */
    private boolean isConflicted = false;

    public PeripheralNode(Peripheral value) {
        super(value);
    }

    public String toString() {
        return ((Peripheral)getValue()).toString();
    }
    
    public boolean realTrigger(){
        return ((Peripheral)getValue()).realTrigger();
    }
    
    public void doTrigger(){
        ((Peripheral)getValue()).doTrigger();
    }
    
    public void produceConflict(){
        this.isConflicted = true;
    }

    public void eleminateConflict(){
        this.isConflicted = false;
    }
    
    public boolean isConflicted(){
        return this.isConflicted;
    }
}
