/*
 * Builds the pin list from a JDOM element: each child element becomes a new Pin that loads itself
 * from that child, and the pins come back in child order; a null child list gives an empty list.
 */
package org.cysatra.pin.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.cysatra.pin.model.IPin;
import org.cysatra.pin.model.Pin;
import org.jdom.Element;

public class ChipElementsUtil {

	public static Collection<IPin> getPinsFromXML(final Element rootElement) {
		ArrayList<IPin> items = new ArrayList<IPin>();
		List elementChildren = rootElement.getChildren();
		if (elementChildren == null)
			return items;
		for (Object element : elementChildren) {
			Element elementItem = (Element) element;
			IPin pin = new Pin();
			pin.loadPin(elementItem);
			items.add(pin);
		}
		return items;
	}
}
