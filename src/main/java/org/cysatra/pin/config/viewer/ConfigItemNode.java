/*
 * Wraps a parser ConfigItem as a JFace tree node. The node's label comes from the item's toString,
 * and the item's current value is read and written as a display string.
 */
package org.cysatra.pin.config.viewer;

import org.cysatra.pin.config.parser.ConfigItem;
import org.eclipse.jface.viewers.TreeNode;

public class ConfigItemNode extends TreeNode {

    public ConfigItemNode(ConfigItem value) {
        super(value);
    }

    public String toString() {
        return ((ConfigItem)getValue()).toString();
    }
    
    public String getCurrentValue(){
        return ((ConfigItem)getValue()).getCurrentValue().getDisplayValue();
    }
    
    public void setCurrentValue(String currentDisplayValue){
        ((ConfigItem) getValue()).setCurrentValue(currentDisplayValue);
    }

}
