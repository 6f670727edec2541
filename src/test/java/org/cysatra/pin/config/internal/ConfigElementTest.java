/*
 * Tests the values ConfigElement gives for parsed template groups and items. Each test parses the
 * UART0 template anew through parse(), so changes made in one test do not reach another. The group
 * indexes 0, 1 and 3 depend on that template's group order.
 */
package org.cysatra.pin.config.internal;

import static org.junit.Assert.assertEquals;

import org.cysatra.pin.config.parser.CombinationGroup;
import org.cysatra.pin.config.parser.ConfigItem;
import org.cysatra.pin.config.parser.Group;
import org.cysatra.pin.config.parser.InputTypeConfigItem;
import org.cysatra.pin.config.parser.ListTypeConfigItem;
import org.cysatra.pin.config.parser.OrGroup;
import org.cysatra.pin.config.parser.TemplateParser;
import org.junit.Test;

/** The values the code generator fills in, from the shipped UART0 template. */
public class ConfigElementTest {

	@Test
	public void orGroupJoinsEnabledSlicesOrGivesZero() throws Exception {
		OrGroup interrupts = (OrGroup) parse()[3];
		// With no interrupt item enabled, the or group's value is 0.
		assertEquals("0", new ConfigElement("UART0", interrupts).getValue());
		interrupts.getItemsList().get(0).setCurrentValue("Enable");
		interrupts.getItemsList().get(2).setCurrentValue("Enable");
		ConfigElement element = new ConfigElement("UART0", interrupts);
		// Enabling items 0 and 2 joins their slices with a pipe, in item order.
		assertEquals("UART_IER_RBR|UART_IER_RLS", element.getValue());
		// The name joins the peripheral name and the group name with a slash, and the code is the
		// group's placeholder.
		assertEquals("UART0/UART0 Interrupts", element.getName());
		assertEquals("$UART0_IER$", element.getCode());
	}

	@Test
	public void combinationGroupMapsItsItemsSlices() throws Exception {
		CombinationGroup clock = (CombinationGroup) parse()[1];
		// The clock group's default combination maps to CCLK_DIV_4. Turning its first item On
		// selects CCLK_DIV_2.
		assertEquals("CCLK_DIV_4", new ConfigElement("UART0", clock).getValue());
		clock.getItemsList().get(0).setCurrentValue("On");
		assertEquals("CCLK_DIV_2", new ConfigElement("UART0", clock).getValue());
	}

	@Test
	public void listsGiveTheirSliceAndInputsTheirText() throws Exception {
		Group settings = parse()[0];
		ConfigItem wordLength = settings.getItemsList().get(0);
		wordLength.setCurrentValue("7 bits");
		// A list item gives the slice of the chosen option, 2 for 7 bits. An input item gives its
		// text unchanged.
		assertEquals("2", new ConfigElement("UART0/UART0 Settings", (ListTypeConfigItem) wordLength).getValue());
		ConfigItem baud = settings.getItemsList().get(3);
		baud.setCurrentValue("9600");
		assertEquals("9600", new ConfigElement("UART0/UART0 Settings", (InputTypeConfigItem) baud).getValue());
	}

	private Group[] parse() throws Exception {
		return TemplateParser.parse("repo/Nuvoton/98cc2ca_10810_UART0/initCodeTemplates/UART0_Init.c");
	}
}
