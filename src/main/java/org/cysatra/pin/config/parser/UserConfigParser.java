package org.cysatra.pin.config.parser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.cysatra.cosmart.schematic.IC;
import org.cysatra.pin.config.ConsistencyFailedException;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.model.ItemCatalog;
import org.cysatra.pin.config.model.ItemValue;
import org.cysatra.pin.util.XMLUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * This class is used for creating a xml file for storing user configuration
 * items, Users may choose different values for configuration items in the GUI
 * wizard. During the code generation, code will be generated based on these 
 * choices. 
 * Furthermore, user change configuration values during the using of 
 * cosmartpro, the previous values must be reserved and the content of the 
 * user configuration file will be updated.
 */
public class UserConfigParser {
	/**
	 * Created on the first getDefault call and shared by every caller, so a load through it
	 * replaces the document for all of them.
	 */
	private static UserConfigParser defaultParser = null;
	/**
	 * Stays null until load succeeds. Until then setItemValue does nothing, getPeripherals and
	 * getChip return null, and queryItemValue throws.
	 */
	private Document doc;

	/**
	 * Get the default UserConfigParser used for xml file processing
	 */
	public static UserConfigParser getDefault() {
		if (defaultParser == null) {
			defaultParser = new UserConfigParser();
		}
		return defaultParser;
	}

	/**
	 * Load the file in a specified path.
	 * 
	 * @param fileName
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public void load(String fileName) throws ParserConfigurationException,
			SAXException, IOException {
		doc = XMLUtil.open(fileName);
	}

	/**
	 * Save the file to disk.
	 * 
	 * @param fileName
	 * @throws FileNotFoundException
	 * @throws TransformerException
	 */
	public void save(String fileName) throws FileNotFoundException,
			TransformerException {
		XMLUtil.save(doc, fileName);
	}

	/**
	 * Query an user option for a given item
	 * 
	 * @param item
	 * @return ItemValue or null
	 */
	public ItemValue queryItemValue(ItemCatalog item)
			throws ConsistencyFailedException {
		// Any miss throws ConsistencyFailedException: no document, a null item, or no match at the
		// peripheral, group or item level. Null is returned only when the matching ConfigItem has
		// an empty or absent Value attribute.
		if (doc != null && item != null) {
			Element tmpPer = null;
			Element tmpGroup = null;
			// getElementsByTagName searches all descendants in document order, and the first
			// element whose Name matches wins.
			for (int i = 0; i < doc.getElementsByTagName("Peripheral")
					.getLength(); ++i) {
				Element node = (Element) doc.getElementsByTagName("Peripheral")
						.item(i);
				if (item.peripheral.equals(node.getAttribute("Name"))) {
					tmpPer = node;
					break;
				}
			}
			if (tmpPer != null) {
				for (int i = 0; i < tmpPer.getElementsByTagName("Group")
						.getLength(); ++i) {
					Element node = (Element) tmpPer.getElementsByTagName(
							"Group").item(i);
					if (item.group.equals(node.getAttribute("Name"))) {
						tmpGroup = node;
						break;
					}
				}
			}
			if (tmpGroup != null) {
				for (int i = 0; i < tmpGroup.getElementsByTagName("ConfigItem")
						.getLength(); ++i) {
					Element node = (Element) tmpGroup.getElementsByTagName(
							"ConfigItem").item(i);
					if (item.configItem.equals(node.getAttribute("Name"))) {
						// Boolean.parseBoolean gives true only for "true" in any case. A missing
						// or other Status reads as false.
						return node.getAttribute("Value").isEmpty() ? null
								: new ItemValue(node.getAttribute("Value"),
										Boolean.parseBoolean(node
												.getAttribute("Status")));
					}
				}
			}
		}
		throw new ConsistencyFailedException(
				"User configuration is not consistent with code template, please check.");
	}

	/**
	 * Set an user option for a given item
	 * 
	 * @param item
	 * @param itemValue
	 */
	public void setItemValue(ItemCatalog item, ItemValue itemValue) {
		if (doc != null && item != null) {
			Element tmpPer = null;
			Element tmpGroup = null;
			Element tmpConfig = null;

			// A Chip element means Root and Chip already exist, with or without peripherals.
			// Otherwise the Root/Chip skeleton is built on the document.
			if (doc.getElementsByTagName("Chip").getLength() != 0) {
				// The stored chip name is set from the schematic's first chip on every call, so
				// the file follows a chip change.
				IC chip = Controller.getDefault().getSchematic().getChips()
						.get(0);
				String chipName = chip.getName();
				Element chipElement = (Element) doc.getElementsByTagName(
						"Chip").item(0);
				if (!chipName.equals(chipElement.getAttribute("Name")))
						chipElement.setAttribute("Name", chipName);
				
				for (int i = 0; i < doc.getElementsByTagName("Peripheral")
						.getLength(); ++i) {
					Element node = (Element) doc.getElementsByTagName(
							"Peripheral").item(i);
					if (item.peripheral.equals(node.getAttribute("Name"))) {
						tmpPer = node;
						break;
					}
				}
			} else {
				/*
				 * First set value for the first time, so there is not any
				 * element in the xml file, create the basic three node here
				 */
				Element root = doc.createElement("Root");
				doc.appendChild(root);
				Element chip = doc.createElement("Chip");
				IC ic = Controller.getDefault().getSchematic().getChips()
						.get(0);
				String chipName = ic.getName();
				chip.setAttribute("Name", chipName);
				root.appendChild(chip);
			}
			// Missing peripheral, group and item levels are created on demand, so a new item
			// always ends up stored under Chip.
			if (tmpPer == null) {
				Element root = (Element) doc.getElementsByTagName("Chip").item(
						0);
				tmpPer = doc.createElement("Peripheral");
				tmpPer.setAttribute("Name", item.peripheral);
				root.appendChild(tmpPer);
			}
			if (tmpPer.getElementsByTagName("Group").getLength() != 0) {
				for (int i = 0; i < tmpPer.getElementsByTagName("Group")
						.getLength(); ++i) {
					Element node = (Element) tmpPer.getElementsByTagName(
							"Group").item(i);
					if (item.group.equals(node.getAttribute("Name"))) {
						tmpGroup = node;
						break;
					}
				}
			}
			if (tmpGroup == null) {
				tmpGroup = doc.createElement("Group");
				tmpGroup.setAttribute("Name", item.group);
				tmpPer.appendChild(tmpGroup);
			}
			if (tmpGroup.getElementsByTagName("ConfigItem").getLength() != 0) {
				for (int i = 0; i < tmpGroup.getElementsByTagName("ConfigItem")
						.getLength(); ++i) {
					Element node = (Element) tmpGroup.getElementsByTagName(
							"ConfigItem").item(i);
					if (item.configItem.equals(node.getAttribute("Name"))) {
						// itemValue must be non-null. An existing item's Value and Status are
						// overwritten in place.
						node.setAttribute("Value", itemValue.getValue());
						node.setAttribute("Status",
								String.valueOf(itemValue.getStatus()));
						tmpConfig = node;
						break;
					}
				}
			}
			if (tmpConfig == null) {
				tmpConfig = doc.createElement("ConfigItem");
				tmpConfig.setAttribute("Name", item.configItem);
				tmpConfig.setAttribute("Value", itemValue.getValue());
				tmpConfig.setAttribute("Status",
						String.valueOf(itemValue.getStatus()));
				tmpGroup.appendChild(tmpConfig);
			}
		}
	}

	/**
	 * Get all peripherals defined in the xml file, if the "doc" is null, return
	 * null
	 */
	public String[] getPeripherals() {
		if (doc == null)
			return null;
		int num = doc.getElementsByTagName("Peripheral").getLength();
		String[] peripherals = new String[num];
		for (int i = 0; i < num; ++i) {
			Element node = (Element) doc.getElementsByTagName("Peripheral")
					.item(i);
			peripherals[i] = node.getAttribute("Name");
			System.out.println(peripherals[i]);
		}
		return peripherals;
	}

	/**
	 * Get the name of the chip defined in the configuration file
	 */
	public String getChip() {
		if (doc == null)
			return null;
		Element chip = (Element) doc.getElementsByTagName("Chip").item(0);
		return chip.getAttribute("Name");
	}

	/**
	 * Remove the given peripherals in the xml file
	 * 
	 * @param peripherals
	 */
	public void removePeripherals(String[] peripherals) {
		// Requires a loaded document with a Chip element.
		Node root = doc.getElementsByTagName("Chip").item(0);
		List<String> list = Arrays.asList(peripherals);
		int num = doc.getElementsByTagName("Peripheral").getLength();
		List<Element> nodeList = new ArrayList<Element>();
		// Matches are collected first because getElementsByTagName returns a live list. Removing
		// while indexing it would shift the indices and skip elements.
		for (int i = 0; i < num; ++i) {
			Element node = (Element) doc.getElementsByTagName("Peripheral")
					.item(i);
			if (list.contains(node.getAttribute("Name"))) {
				nodeList.add(node);
			}
		}
		for (Element node : nodeList) {
			// removeChild only accepts direct children of Chip. DOM throws NOT_FOUND_ERR for a
			// matching Peripheral nested elsewhere.
			root.removeChild(node);
		}
	}
}
