/*
 * Tests TemplateParser on the shipped UART0 and TIMER0 templates and on small templates written to
 * temporary files. It also tests the triggers and the state and value actions built from dep
 * blocks. TemplateParser.getDeps is called after a parse and reflects that most recent parse, so
 * each test calls parse before getDeps.
 */
package org.cysatra.pin.config.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** TemplateParser on the shipped code templates. */
public class TemplateParserTest {

	/**
	 * Relative paths resolve against the working directory, so these tests must run from the
	 * project root.
	 */
	static final String UART0 = "repo/Nuvoton/98cc2ca_10810_UART0/initCodeTemplates/UART0_Init.c";
	static final String TIMER0 = "repo/Nuvoton/eace896_10810_TIMER0/initCodeTemplates/TIMER0_Init.c";

	/**
	 * Finds an item by name and fails the test when there is none, rather than returning null.
	 */
	static ConfigItem item(Group group, String name) {
		for (ConfigItem item : group.getItemsList()) {
			if (item.getName().equals(name)) {
				return item;
			}
		}
		throw new AssertionError("no item " + name);
	}

	@Test
	public void parsesTheSameGroupsWhateverTheLineEnding() throws Exception {
		// The same text is written once as is and once with each newline turned into CRLF. Both
		// files must parse into the same groups.
		String text = new String(Files.readAllBytes(new File(UART0).toPath()));
		File lf = File.createTempFile("UART0_lf", ".c");
		File crlf = File.createTempFile("UART0_crlf", ".c");
		Files.write(lf.toPath(), text.getBytes());
		Files.write(crlf.toPath(), text.replace("\n", "\r\n").getBytes());
		Group[] fromLf = TemplateParser.parse(lf.getPath());
		Group[] fromCrlf = TemplateParser.parse(crlf.getPath());
		// UART0 yields four groups. The groups from the two files must match pairwise by name and
		// by the text of their item lists.
		assertEquals(4, fromCrlf.length);
		for (int i = 0; i < fromLf.length; i++) {
			assertEquals(fromLf[i].getName(), fromCrlf[i].getName());
			assertEquals(fromLf[i].getItemsList().toString(), fromCrlf[i].getItemsList().toString());
		}
		assertEquals("UART0", item(fromCrlf[0], "Device Name").getCurrentValue().getDisplayValue());
		// The two UART0 dep blocks are still found with CRLF endings.
		assertEquals(2, TemplateParser.getDeps().size());
	}

	@Test
	public void readsEveryBlockKind() throws Exception {
		Group[] groups = TemplateParser.parse(UART0);
		assertEquals(Group.class, groups[0].getClass());
		// Items come back in template order.
		assertEquals(Arrays.asList("Word Length", "Parity Enable", "Parity Type", "Baud Rate", "Baud Error Limit", "Device Name"),
				Arrays.asList(groups[0].getItemsList().stream().map(ConfigItem::getName).toArray()));
		ConfigItem wordLength = item(groups[0], "Word Length");
		assertEquals("$UART0_WORD_LENGTH$", wordLength.getCode());
		// A ConfigValue pairs a code slice with its display text, here 3 for 8 bits. The template
		// default becomes the current value.
		assertEquals(new ConfigValue("3", "8 bits"), wordLength.getCurrentValue());
		assertEquals(4, wordLength.getValueList().size());

		InputObject baud = ((InputTypeConfigItem) item(groups[0], "Baud Rate")).getInputObj();
		assertEquals(InputObject.InputType.Integer, baud.getType());
		// The parsed integer range accepts 1200 and rejects 115201, and the Float input accepts
		// 4.5.
		assertTrue(baud.getRange().isIncluded(1200));
		assertFalse(baud.getRange().isIncluded(115201));
		assertEquals("115200", item(groups[0], "Baud Rate").getCurrentValue().getDisplayValue());
		InputObject error = ((InputTypeConfigItem) item(groups[0], "Baud Error Limit")).getInputObj();
		assertEquals(InputObject.InputType.Float, error.getType());
		assertTrue(error.getRange().isIncluded(4.5f));
		InputObject name = ((InputTypeConfigItem) item(groups[0], "Device Name")).getInputObj();
		assertEquals(InputObject.InputType.String, name.getType());
		// A 16-character name falls outside the Device Name range.
		assertFalse(name.getRange().isIncluded("SIXTEEN_CHARS_XX"));

		CombinationGroup clock = (CombinationGroup) groups[1];
		assertEquals("$UART0_PCLK$", clock.getCode());
		assertEquals(2, clock.getItemsList().size());
		assertEquals(new ConfigValue("CCLK_DIV_2", "10"), clock.getValueList().get(2));

		PinGroup pins = (PinGroup) groups[2];
		// Pin items hold the pin name as slice when enabled, and 0 when disabled.
		assertEquals(new ConfigValue("TXD0", "Enable"), item(pins, "TXD0 Pin").getCurrentValue());
		assertEquals(new ConfigValue("0", "Disable"), item(pins, "CTS0 Pin").getCurrentValue());

		OrGroup interrupts = (OrGroup) groups[3];
		assertEquals("$UART0_IER$", interrupts.getCode());
		// An or-group item's Enable option carries its interrupt flag as slice.
		assertEquals(new ConfigValue("UART_IER_THRE", "Enable"), item(interrupts, "Transmit Holding Register Empty").getValueList().get(1));

		List<Dep> deps = TemplateParser.getDeps();
		// The first dep is a state dep on UART0 Settings with an item state action. The second is
		// a value dep whose action, run directly without checking its trigger, sets Baud Rate to
		// 9600.
		assertEquals(Dep.DepType.state, deps.get(0).getType());
		assertEquals(Arrays.asList("UART0 Settings"), Arrays.asList(deps.get(0).getGroupNames()));
		assertTrue(deps.get(0).getActionList().get(0) instanceof ConfigItemStateTypeAction);
		assertEquals(Dep.DepType.value, deps.get(1).getType());
		ValueTypeAction setBaud = (ValueTypeAction) deps.get(1).getActionList().get(0);
		setBaud.run();
		assertEquals("9600", item(groups[0], "Baud Rate").getCurrentValue().getDisplayValue());
	}

	@Test
	public void aListsDefaultLineChoosesItsValueAndIsNoOption() throws Exception {
		File template = File.createTempFile("PWM_Init", ".c");
		// A minimal template with one group, one list whose default line names Double, and a state
		// dep.
		Files.write(template.toPath(), ("/*<<config wizard begin>>*\n<group> PWM Setup\n\t<list> Edge Mode\n\t\t<default> Double\n"
				+ "\t\t<0=> Single\n\t\t<1=> Double\n\t<code> $PWM_EDGE$\n</group>\n<dep>\n\t<type> state\n"
				+ "\t<trigger> PWM Setup -> Edge Mode = Single\n\t<action> PWM Setup -> Edge Mode = disable\n</dep>\n"
				+ "*<<config wizard end>>*/\n").getBytes());
		ConfigItem edge = item(TemplateParser.parse(template.getPath())[0], "Edge Mode");
		// The default line is not added as an option. It chooses the option shown as Double, so
		// the current value is 1 with display Double.
		assertEquals(Arrays.asList(new ConfigValue("0", "Single"), new ConfigValue("1", "Double")), edge.getValueList());
		assertEquals(new ConfigValue("1", "Double"), edge.getCurrentValue());
	}

	@Test
	public void aBlockWithoutDepsKeepsItsLastGroup() throws Exception {
		File template = File.createTempFile("ADC_Init", ".c");
		// Two groups and no dep block. The second group must still be kept even though no dep
		// follows it.
		Files.write(template.toPath(), ("/*<<config wizard begin>>*\n<group> ADC Setup\n\t<input=integer[0-255]> Clock Divider\n"
				+ "\t<default> 1\n\t<code> $ADC_DIV$\n</group>\n<group> ADC Channels\n\t<list> Channel\n\t\t<0=> AD0.0\n"
				+ "\t\t<1=> AD0.1\n\t<code> $ADC_CH$\n</group>\n*<<config wizard end>>*/\n").getBytes());
		Group[] groups = TemplateParser.parse(template.getPath());
		assertEquals(Arrays.asList("ADC Setup", "ADC Channels"), Arrays.asList(groups[0].getName(), groups[1].getName()));
		assertEquals(2, groups[1].getItemsList().get(0).getValueList().size());
		// getDeps is empty here, not left over from an earlier parse.
		assertTrue(TemplateParser.getDeps().isEmpty());
	}

	@Test
	public void depsTriggerOnEqualAndUnequalValues() throws Exception {
		Group[] groups = TemplateParser.parse(TIMER0);
		ConfigItem mode = item(groups[0], "Timer Mode");
		Dep timerMode = TemplateParser.getDeps().get(0);
		Dep counterMode = TemplateParser.getDeps().get(1);
		// In the default mode the first dep fires and the second does not. Switching to Counter
		// Falling Edge swaps them.
		assertTrue(timerMode.realTrigger());
		assertFalse(counterMode.realTrigger());
		mode.setCurrentValue("Counter Falling Edge");
		assertFalse(timerMode.realTrigger());
		assertTrue(counterMode.realTrigger());

		// Actions run whether or not their trigger fires. The first disables Capture Input, and
		// the second sets Prescale to 0.
		timerMode.getActionList().get(0).run();
		assertFalse(item(groups[1], "Capture Input").getStatus());
		counterMode.getActionList().get(0).run();
		assertEquals("0", item(groups[0], "Prescale").getCurrentValue().getDisplayValue());

		// A Peripheral holding these deps reports a trigger once mode is Timer again, where the
		// first dep fires.
		Peripheral timer = new Peripheral("TIMER0");
		timer.addAllDeps(TemplateParser.getDeps());
		mode.setCurrentValue("Timer");
		assertTrue(timer.realTrigger());
	}

	@Test
	public void aTriggerMatchesAnyOfItsValues() {
		ConfigItem item = new ListTypeConfigItem("Mode");
		ConfigValue a = new ConfigValue("0", "A");
		ConfigValue b = new ConfigValue("1", "B");
		item.addAllValues(Arrays.asList(a, b, new ConfigValue("2", "C")));
		// A trigger built from a list of values matches any of them. One built from a single value
		// matches when the value differs from it: a does not match, and b does.
		Trigger anyOf = new Trigger(item, Arrays.asList(a, b));
		assertTrue(anyOf.matches(b));
		assertFalse(anyOf.matches(new ConfigValue("2", "C")));
		assertFalse(new Trigger(item, a).matches(a));
		assertTrue(new Trigger(item, a).matches(b));
	}

	@Test
	public void disablingAGroupDisablesItsItemsAndRefreshesOnlyOnChange() {
		Group group = new Group("Counter Input");
		group.addConfigItem(new ListTypeConfigItem("Capture Input"));
		// Disabling clears the status of the group and its items. realRefresh is true only when a
		// run changed something, so a second run reports false. Enabling the group later leaves
		// its items disabled.
		GroupStateTypeAction disable = new GroupStateTypeAction(group, false);
		disable.run();
		assertTrue(disable.realRefresh());
		assertFalse(group.getStatus() || group.getItemsList().get(0).getStatus());
		disable.run();
		assertFalse(disable.realRefresh());
		new GroupStateTypeAction(group, true).run();
		assertTrue(group.getStatus());
		assertFalse(group.getItemsList().get(0).getStatus());
	}

	@Test
	public void undoRestoresTheStatesBeforeTheFirstRun() {
		ConfigItem off = new ListTypeConfigItem("Capture Input");
		// off is already disabled before the action first runs, so undo leaves it disabled.
		off.setEnabled(false);
		ConfigItemStateTypeAction disableOff = new ConfigItemStateTypeAction(off, false);
		disableOff.run();
		disableOff.undo();
		assertFalse("an item disabled before the run is enabled by undo", off.getStatus());
		ConfigItem on = new ListTypeConfigItem("Parity Type");
		// Running twice and then undoing still restores the state from before the first run.
		ConfigItemStateTypeAction disableOn = new ConfigItemStateTypeAction(on, false);
		disableOn.run();
		disableOn.run();
		disableOn.undo();
		assertTrue("undo after a repeated run", on.getStatus());

		Group group = new Group("Counter Input");
		group.addConfigItem(new ListTypeConfigItem("Capture Input"));
		// The group holds one enabled item and the already disabled off. Undo brings back exactly
		// those states, even after two runs.
		group.addConfigItem(off);
		GroupStateTypeAction disable = new GroupStateTypeAction(group, false);
		disable.run();
		disable.run();
		disable.undo();
		assertTrue(group.getStatus());
		assertTrue("an item disabled by the run stays disabled", group.getItemsList().get(0).getStatus());
		assertFalse(off.getStatus());
		// After an undo, the next run records the states afresh, so a group disabled beforehand
		// stays disabled after undo.
		group.setEnabled(false);
		disable.run();
		disable.undo();
		assertFalse("a group disabled before the run is enabled by undo", group.getStatus());
	}
}
