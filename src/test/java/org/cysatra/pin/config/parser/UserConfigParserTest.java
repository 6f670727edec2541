/*
 * Checks that a user configuration written by UserConfigParser.save is read back by a new parser's
 * load with its chip, peripherals, item values and item statuses intact. A default Controller
 * whose schematic holds one LPC1766 chip is installed before any parser is used. The schematic is
 * the only place this test names the chip, yet the loaded file reports it. After the reload, the
 * test removes and adds peripherals to show that the peripheral list follows the items set and
 * removed.
 */
package org.cysatra.pin.config.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;

import org.cysatra.cosmart.schematic.IC;
import org.cysatra.cosmart.schematic.Schematic;
import org.cysatra.pin.config.ConsistencyFailedException;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.model.ItemCatalog;
import org.cysatra.pin.config.model.ItemValue;
import org.cysatra.pin.config.model.PeripheralConfModel;
import org.junit.Test;

/** The user configuration XML written through XMLUtil and read back. */
public class UserConfigParserTest {

	/**
	 * Builds the three-part key (peripheral, group, item) that setItemValue and queryItemValue use
	 * to find one configuration item.
	 */
	static ItemCatalog catalog(String peripheral, String group, String item) {
		ItemCatalog catalog = new ItemCatalog();
		catalog.peripheral = peripheral;
		catalog.group = group;
		catalog.configItem = item;
		return catalog;
	}

	@Test
	public void savesAndLoadsValuesAndStatus() throws Exception {
		Schematic schematic = new Schematic();
		schematic.getChips().add(new IC("LPC1766"));
		Controller controller = new Controller(PeripheralConfModel.getDefault());
		controller.setSchematic(schematic);
		Controller.setDefault(controller);

		UserConfigParser parser = new UserConfigParser();
		// Loading with a null path comes before any setItemValue call, and the values set
		// afterwards are the ones saved, so the parser starts from an empty configuration here.
		parser.load(null);
		parser.setItemValue(catalog("UART0", "UART0 Settings", "Baud Rate"), new ItemValue("9600", true));
		parser.setItemValue(catalog("UART0", "UART0 Settings", "Parity Type"), new ItemValue("Odd", true));
		// A second value for the same key replaces the first. The reload finds "Even" with status
		// false, not "Odd" with true.
		parser.setItemValue(catalog("UART0", "UART0 Settings", "Parity Type"), new ItemValue("Even", false));
		parser.setItemValue(catalog("TIMER0", "TIMER0 Settings", "Prescale"), new ItemValue("99", true));
		// Removing TIMER0 drops its Prescale item as well, so the saved file lists only UART0.
		parser.removePeripherals(new String[] { "TIMER0" });
		File file = File.createTempFile("config", ".xml");
		parser.save(file.getPath());

		UserConfigParser loaded = new UserConfigParser();
		loaded.load(file.getPath());
		assertEquals("LPC1766", loaded.getChip());
		assertArrayEquals(new String[] { "UART0" }, loaded.getPeripherals());
		ItemValue parity = loaded.queryItemValue(catalog("UART0", "UART0 Settings", "Parity Type"));
		assertEquals("Even", parity.getValue());
		assertFalse(parity.getStatus());
		assertEquals("9600", loaded.queryItemValue(catalog("UART0", "UART0 Settings", "Baud Rate")).getValue());
		// An item that was never set gets no default. The query throws ConsistencyFailedException,
		// and reaching fail means the parser made up a value.
		try {
			loaded.queryItemValue(catalog("UART0", "UART0 Settings", "Word Length"));
			fail("an item missing from the file was found");
		} catch (ConsistencyFailedException expected) {
		}
		// A parser that has loaded nothing reports null peripherals, not an empty array.
		assertNull(new UserConfigParser().getPeripherals());

		// After UART0, the last peripheral, is removed, setting a TIMER0 item adds TIMER0 back to
		// the peripheral list.
		loaded.removePeripherals(new String[] { "UART0" });
		loaded.setItemValue(catalog("TIMER0", "TIMER0 Settings", "Prescale"), new ItemValue("7", true));
		assertArrayEquals(new String[] { "TIMER0" }, loaded.getPeripherals());
		assertEquals("7", loaded.queryItemValue(catalog("TIMER0", "TIMER0 Settings", "Prescale")).getValue());
	}
}
