/*
 * Filter that hides a config item under a pin group when the function it refers to is not in the
 * first chip's function map; every other element is kept.
 */
package org.cysatra.pin.config.view;

import org.cysatra.cosmart.schematic.Function;
import org.cysatra.cosmart.schematic.Schematic;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.parser.ConfigItem;
import org.cysatra.pin.config.parser.Group;
import org.cysatra.pin.config.parser.PinGroup;
import org.cysatra.pin.config.viewer.ConfigItemNode;
import org.cysatra.pin.config.viewer.GroupNode;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class DefaultViewerFilter extends ViewerFilter {

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		//FIXME: multiple IC
		Schematic schematic = Controller.getDefault().getSchematic();
		
		if(element instanceof ConfigItemNode && parentElement instanceof GroupNode) {
			GroupNode groupNode = (GroupNode)parentElement;
			Group group = (Group)groupNode.getValue();
			if(group instanceof PinGroup) {
				ConfigItemNode node = (ConfigItemNode)element;
				ConfigItem item = (ConfigItem)node.getValue();
				String functionName;
				// For an item showing "Enable", the function name is the code slice of the current
				// value.
				if(item.getCurrentValue().getDisplayValue().equals("Enable")) {
					functionName = item.getCurrentValue().getCodeSlice();
				} else {
					// the pin item holds two values; take the one not currently selected
					int index = item.getValueList().indexOf(item.getCurrentValue());
					// With two values, 1-index turns index 0 into 1 and index 1 into 0.
					functionName = item.getValueList().get(1-index).getCodeSlice();
				}
				// Only the first chip's function map is checked; a function name with no entry
				// hides the item.
				Function function = schematic.getChips().get(0).getIndex().getFunctionMap().get(functionName);
				if(function == null)
					return false;
			}
			
		}
		return true;
	}

}
