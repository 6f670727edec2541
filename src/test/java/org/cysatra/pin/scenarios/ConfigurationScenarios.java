/*
 * Runs the scenarios for selecting peripherals, the configuration tree and its dependencies, cell
 * editing, the outline, conflict marks and code templates, against the shared default Controller.
 * Clicking a peripheral label toggles it, and the tree and outline follow. The selection scenario
 * ends with UART0 and TIMER0 both selected, and the tree, edit and conflict scenarios look up
 * nodes of those two. Edits made in edit, such as baud 19200 and the "*" in the title, stay in
 * place for later scenarios.
 */
package org.cysatra.pin.scenarios;

import static org.cysatra.pin.scenarios.ScenarioApplication.check;
import static org.cysatra.pin.scenarios.ScenarioApplication.click;
import static org.cysatra.pin.scenarios.ScenarioApplication.flush;
import static org.cysatra.pin.scenarios.ScenarioApplication.gray;
import static org.cysatra.pin.scenarios.ScenarioApplication.groupNames;
import static org.cysatra.pin.scenarios.ScenarioApplication.itemNode;
import static org.cysatra.pin.scenarios.ScenarioApplication.outlineLeaves;
import static org.cysatra.pin.scenarios.ScenarioApplication.outlineViewer;
import static org.cysatra.pin.scenarios.ScenarioApplication.peripheralNode;
import static org.cysatra.pin.scenarios.ScenarioApplication.scenario;
import static org.cysatra.pin.scenarios.ScenarioApplication.title;
import static org.cysatra.pin.scenarios.ScenarioApplication.treeItem;
import static org.cysatra.pin.scenarios.ScenarioApplication.treePeripherals;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.cysatra.builder.ui.views.typenametree.ITypeNameTreeElement;
import org.cysatra.builder.ui.views.typenametree.ITypeNameTreeInput;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.viewer.ConfigItemNode;
import org.cysatra.pin.util.SerializationUtil;
import org.cysatra.pinconfigproject.enumAlgorithm.CodeTemplateAttribute;
import org.cysatra.pinconfigproject.enumAlgorithm.EnumAlgorithmConstant;
import org.cysatra.pinconfigproject.enumAlgorithm.TemplateSearchHandle;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;

/** Jobs 8 to 11, 15 and 16: selection, the configuration tree, editing, outline, templates, conflicts. */
class ConfigurationScenarios {

	static void run() {
		scenario("selection", () -> {
			click("UART0");
			click("TIMER0");
			// TIMER0 is listed first although it was clicked second, so the tree order is not
			// click order. Outline leaves are read as "Peripherals/NAME" paths.
			check(treePeripherals().equals(Arrays.asList("TIMER0", "UART0")), "tree " + treePeripherals());
			check(outlineLeaves().equals(Arrays.asList("Peripherals/TIMER0", "Peripherals/UART0")), "outline " + outlineLeaves());
			click("TIMER0");
			check(treePeripherals().equals(Arrays.asList("UART0")), "tree after deselect " + treePeripherals());
			check(outlineLeaves().equals(Arrays.asList("Peripherals/UART0")), "outline after deselect " + outlineLeaves());
			// Selects TIMER0 again so later scenarios find its nodes.
			click("TIMER0");
		});
		scenario("tree", () -> {
			check(groupNames("UART0").equals(Arrays.asList("UART0 Settings", "UART0 Clock", "UART0 Pins", "UART0 Interrupts")),
					"groups " + groupNames("UART0"));
			check(treeItem(itemNode("UART0", "UART0 Settings", "Baud Rate")).getText(1).equals("115200"), "baud rate");
			check(treeItem(itemNode("UART0", "UART0 Clock", "Divider Select High")).getText(1).equals("Off"), "clock");
			// A gray row is an item disabled by a dependency on another item. Parity Type stays
			// gray while Parity Enable is off.
			check(!gray(treeItem(itemNode("UART0", "UART0 Settings", "Word Length"))), "word length enabled");
			check(gray(treeItem(itemNode("UART0", "UART0 Settings", "Parity Type"))), "parity type disabled by its dep");
			check(gray(treeItem(itemNode("TIMER0", "Counter Input", "Capture Input"))), "capture input disabled by its dep");
			check(treeItem(itemNode("UART0", "UART0 Pins", "TXD0 Pin")) != null, "TXD0 shown");
			// The CTS0 row is expected to be absent, because the chip has no CTS0 function.
			check(treeItem(itemNode("UART0", "UART0 Pins", "CTS0 Pin")) == null, "CTS0, which the chip lacks, shown");
		});
		scenario("edit", () -> {
			TreeViewer viewer = Controller.getDefault().getTreeViewer();
			ICellModifier modifier = viewer.getCellModifier();
			ConfigItemNode parityEnable = itemNode("UART0", "UART0 Settings", "Parity Enable");
			ConfigItemNode parityType = itemNode("UART0", "UART0 Settings", "Parity Type");
			ConfigItemNode baud = itemNode("UART0", "UART0 Settings", "Baud Rate");
			ConfigItemNode name = itemNode("UART0", "UART0 Settings", "Device Name");
			// canModify refuses gray items. Column 1's cell editor changes with the item's type:
			// check box, combo or text.
			check(!modifier.canModify(parityType, "Value"), "a gray item is edited");
			check(modifier.canModify(parityEnable, "Value") && viewer.getCellEditors()[1] instanceof CheckboxCellEditor, "check box");
			// A check box true is stored as "Enable", and it releases the Parity Type dependency.
			modifier.modify(treeItem(parityEnable), "Value", true);
			check(parityEnable.getCurrentValue().equals("Enable"), "check box value");
			check(!gray(treeItem(parityType)) && modifier.canModify(parityType, "Value"), "the state dep did not release");
			check(viewer.getCellEditors()[1] instanceof ComboBoxCellEditor, "combo");
			// For a list item, the combo gives the index, so 1 shows "Even". Any edit marks the
			// title with "*".
			modifier.modify(treeItem(parityType), "Value", 1);
			check(treeItem(parityType).getText(1).equals("Even"), "list value");
			check(title().equals("CysaTra CoSmart - Untitled*"), "unsaved mark " + title());
			check(modifier.canModify(baud, "Value") && viewer.getCellEditors()[1] instanceof TextCellEditor, "text");
			// A hex entry is accepted and kept as typed. The non-numbers and out-of-range values
			// that follow are refused, and the value stays at "0x4B00".
			modifier.modify(treeItem(baud), "Value", "0x4B00");
			check(baud.getCurrentValue().equals("0x4B00"), "hex input refused");
			for (String bad : new String[] { "abc", "200000" }) {
				modifier.modify(treeItem(baud), "Value", bad);
				check(baud.getCurrentValue().equals("0x4B00"), bad + " accepted");
			}
			// The 17-character name is refused, so the Device Name keeps "UART0".
			modifier.modify(treeItem(name), "Value", "SEVENTEEN_CHARS_X");
			check(name.getCurrentValue().equals("UART0"), "too long a string accepted");
			// Word Length index 3 drives Baud Rate to 9600 through a value dependency. The next
			// steps restore word length 0 and set baud 19200, then turn parity off so Parity Type
			// grays again.
			modifier.modify(treeItem(itemNode("UART0", "UART0 Settings", "Word Length")), "Value", 3);
			check(treeItem(baud).getText(1).equals("9600"), "the value dep did not fire");
			modifier.modify(treeItem(itemNode("UART0", "UART0 Settings", "Word Length")), "Value", 0);
			modifier.modify(treeItem(baud), "Value", "19200");
			modifier.modify(treeItem(parityEnable), "Value", false);
			check(gray(treeItem(parityType)), "the state dep did not fire again");

			ConfigItemNode capture = itemNode("TIMER0", "Counter Input", "Capture Input");
			// Timer Mode index 1 must enable Capture Input and leave Prescale reading "0".
			modifier.modify(treeItem(itemNode("TIMER0", "TIMER0 Settings", "Timer Mode")), "Value", 1);
			check(!gray(treeItem(capture)), "capture input still disabled in counter mode");
			check(itemNode("TIMER0", "TIMER0 Settings", "Prescale").getCurrentValue().equals("0"), "the != dep did not fire");
		});
		scenario("outline", () -> {
			ITypeNameTreeElement leaf = null;
			// Takes the UART0 child of the outline's first root element.
			for (ITypeNameTreeElement element : ((ITypeNameTreeInput) outlineViewer().getInput()).getElements()[0].getChildren()) {
				if (element.getText().equals("UART0")) {
					leaf = element;
				}
			}
			outlineViewer().setSelection(new StructuredSelection(leaf));
			// flush lets the selection reach the configuration tree, which must then select its
			// own UART0 peripheral node.
			flush();
			Object selected = Controller.getDefault().getTreeViewer().getStructuredSelection().getFirstElement();
			check(selected == peripheralNode("UART0"), "selected " + selected);
		});
		scenario("conflict", () -> {
			// A conflict adds " !" to the peripheral row's text and turns it red. Removing the
			// conflict restores the text and sets dark red.
			Controller.getDefault().produceConflict("UART0");
			TreeItem row = treeItem(peripheralNode("UART0"));
			check(row.getText(0).equals("UART0 !"), "marked text " + row.getText(0));
			check(row.getForeground(0).equals(Display.getCurrent().getSystemColor(SWT.COLOR_RED)), "red");
			Controller.getDefault().eleminateConflict("UART0");
			check(row.getText(0).equals("UART0"), "cleared text " + row.getText(0));
			check(row.getForeground(0).equals(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_RED)), "dark red");
		});
		scenario("templates", () -> {
			// The UART0 template path must end in the given folder and name an existing file,
			// while GPIO has no template.
			String path = TemplateSearchHandle.getInstance().getTemplate("UART0");
			String folder = File.separator + "98cc2ca_10810_UART0" + File.separator + "initCodeTemplates" + File.separator;
			check(path.endsWith(folder + "UART0_Init.c") && new File(path).isFile(), "UART0 template " + path);
			check(TemplateSearchHandle.getInstance().getTemplate("GPIO") == null, "GPIO has no template");
			// Pins are given as strings. A template is returned if it uses any of the listed pins:
			// "1" and "98" match UART0_Init.c, but "1" alone matches nothing.
			List<CodeTemplateAttribute> byPin = TemplateSearchHandle.getInstance().getMenuInfo(Arrays.asList("1", "98"));
			check(byPin.size() == 1 && byPin.get(0).getFileName().equals("UART0_Init.c"), "templates using pin 98");
			check(TemplateSearchHandle.getInstance().getMenuInfo(Arrays.asList("1")).isEmpty(), "templates using pin 1");
			// The serialized cache file must hold two template entries.
			@SuppressWarnings("unchecked")
			List<CodeTemplateAttribute> cached = (List<CodeTemplateAttribute>) SerializationUtil
					.readObject(EnumAlgorithmConstant.SERIALIZE_FILE_PATH_NAME);
			check(cached.size() == 2, "cache holds " + cached.size());
			Field instance = TemplateSearchHandle.class.getDeclaredField("menuContentHandle");
			instance.setAccessible(true);
			// Clearing the static menuContentHandle field makes getInstance build a new handle,
			// which must find the same path and pin 99 through the cache.
			instance.set(null, null);
			check(path.equals(TemplateSearchHandle.getInstance().getTemplate("UART0")), "read back from the cache");
			check(TemplateSearchHandle.getInstance().getMenuInfo(Arrays.asList("99")).size() == 1, "pins read back");
			File container = new File(EnumAlgorithmConstant.COMPONENT_CONTAINER_FOLDER_NAME);
			File moved = new File(container.getPath() + ".moved");
			// With the template folder renamed, a new handle finds no UART0 template even though
			// the cache file still exists.
			check(container.renameTo(moved), "template folder not moved");
			try {
				instance.set(null, null);
				check(TemplateSearchHandle.getInstance().getTemplate("UART0") == null, "a template with no template folder");
			} finally {
				// The finally block moves the folder back and clears the handle again, so later
				// code gets a handle built with the folder in place.
				moved.renameTo(container);
				instance.set(null, null);
			}
		});
	}
}
