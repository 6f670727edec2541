/*
 * Runs the save, open and generate scenarios on the shared workbench, in that order and on the
 * same file. "save" writes the configuration to XML in the scenario directory and reads the XML
 * back. "open" first clears the selection, so everything the tree, labels and outline then show
 * comes from that file alone. "generate" works on the state that "open" leaves and checks the C
 * init code. It then inspects the code's layout and confirms that nothing is produced once every
 * peripheral is deselected.
 */
package org.cysatra.pin.scenarios;

import static org.cysatra.pin.scenarios.ScenarioApplication.check;
import static org.cysatra.pin.scenarios.ScenarioApplication.click;
import static org.cysatra.pin.scenarios.ScenarioApplication.gray;
import static org.cysatra.pin.scenarios.ScenarioApplication.itemNode;
import static org.cysatra.pin.scenarios.ScenarioApplication.label;
import static org.cysatra.pin.scenarios.ScenarioApplication.outlineLeaves;
import static org.cysatra.pin.scenarios.ScenarioApplication.scenario;
import static org.cysatra.pin.scenarios.ScenarioApplication.tempDir;
import static org.cysatra.pin.scenarios.ScenarioApplication.title;
import static org.cysatra.pin.scenarios.ScenarioApplication.treeItem;
import static org.cysatra.pin.scenarios.ScenarioApplication.treePeripherals;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.cysatra.pin.actions.GenerateCodeAction;
import org.cysatra.pin.actions.OpenConfigAction;
import org.cysatra.pin.actions.SaveConfigAction;
import org.cysatra.pin.model.Peripheral;
import org.cysatra.pin.util.ImageFactory;
import org.cysatra.pin.util.XMLUtil;
import org.cysatra.pinconfigproject.codeGenerator.CodeGenerator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Jobs 12 to 14: save, open and generate, on the configuration the earlier scenarios edited. */
class PersistenceScenarios {

	static void run() {
		final String file = new File(tempDir(), "config.xml").getPath();
		scenario("save", () -> {
			// The checks below expect UART0 alone in the saved file, so this press takes TIMER0
			// out of use before saving.
			click("TIMER0");
			SaveConfigAction.save(file);
			Document doc = XMLUtil.open(file);
			Element chip = (Element) doc.getDocumentElement().getElementsByTagName("Chip").item(0);
			check(doc.getDocumentElement().getTagName().equals("Root") && chip.getAttribute("Name").equals("LPC1766"), "root and chip");
			NodeList peripherals = chip.getElementsByTagName("Peripheral");
			check(peripherals.getLength() == 1 && ((Element) peripherals.item(0)).getAttribute("Name").equals("UART0"),
					"only UART0 stays");
			// Status "true" for Baud Rate and "false" for Parity Type are carried through the
			// file; "open" later expects the Parity Type value shown in gray.
			check(configItem(doc, "Baud Rate").getAttribute("Value").equals("19200")
					&& configItem(doc, "Baud Rate").getAttribute("Status").equals("true"), "baud rate saved");
			check(configItem(doc, "Parity Type").getAttribute("Value").equals("Even")
					&& configItem(doc, "Parity Type").getAttribute("Status").equals("false"), "parity type saved");
			// After a save the window title ends with the saved path.
			check(title().equals("CysaTra CoSmart - " + file), "title " + title());
		});
		scenario("open", () -> {
			click("UART0");
			// With UART0 also deselected the tree input is empty, so the open below must rebuild
			// it from the file.
			check(treePeripherals().isEmpty(), "UART0 still shown");
			OpenConfigAction.open(file);
			Peripheral uart = (Peripheral) label("UART0").getData();
			check(uart.isUsed() && label("UART0").getBackgroundImage() == ImageFactory.getPeripheralEnableImage(), "UART0 label");
			check(!((Peripheral) label("TIMER0").getData()).isUsed(), "TIMER0 label");
			check(treePeripherals().equals(Arrays.asList("UART0")), "tree " + treePeripherals());
			check(outlineLeaves().equals(Arrays.asList("Peripherals/UART0")), "outline " + outlineLeaves());
			check(treeItem(itemNode("UART0", "UART0 Settings", "Baud Rate")).getText(1).equals("19200"), "baud rate");
			check(treeItem(itemNode("UART0", "UART0 Settings", "Parity Type")).getText(1).equals("Even"), "parity type");
			check(gray(treeItem(itemNode("UART0", "UART0 Settings", "Parity Type"))), "parity type state");
			// TIMER0 is selected again without edits, so its Prescale keeps the value 99 it was
			// configured with. Reopening that file must list TIMER0 before UART0.
			click("TIMER0");
			String unedited = new File(tempDir(), "unedited.xml").getPath();
			SaveConfigAction.save(unedited);
			check(configItem(XMLUtil.open(unedited), "Prescale").getAttribute("Value").equals("99"), "unedited TIMER0 saved");
			OpenConfigAction.open(unedited);
			check(treePeripherals().equals(Arrays.asList("TIMER0", "UART0")), "reopened tree " + treePeripherals());
		});
		scenario("generate", () -> {
			File out = new File(tempDir(), "Init.c");
			// Both UART0 and TIMER0 are in use here, as the reopened file left them.
			GenerateCodeAction.write(out.getPath(), CodeGenerator.getInstance().getGeneratedCode());
			String code = new String(Files.readAllBytes(out.toPath()));
			// The header date must be the day the test runs, formatted as yyyy-MM-dd.
			check(code.startsWith("/****") && code.contains("@date      : " + new SimpleDateFormat("yyyy-MM-dd").format(new Date())), "header");
			// Both templates include LPC17xx.h, yet the first and last index must match, so it
			// appears no more than once.
			check(code.indexOf("#include \"LPC17xx.h\"") == code.lastIndexOf("#include \"LPC17xx.h\"")
					&& code.contains("#include \"uart.h\"") && code.contains("#include \"timer.h\""), "includes");
			int closingDefine = code.indexOf("#define COSMART 0x01");
			int uartInit = code.indexOf("void UART0_Init(void)");
			int timerInit = code.indexOf("void TIMER0_Init(void)");
			check(code.indexOf("#define UART0_BAUD_RATE 19200") < closingDefine
					&& code.indexOf("#define TIMER0_PRESCALE 99") < closingDefine, "defines before the closing define");
			check(closingDefine < uartInit && uartInit < timerInit, "init functions in order");
			// No "$" may remain, so every $NAME$ placeholder in the templates has been replaced by
			// a configured value.
			check(code.contains("LPC_UART0->LCR = 0x80 | 3 | (0 << 3) | (1 << 4);") && code.contains("| (CCLK_DIV_4 << 6)")
					&& code.contains("|= TXD0 | RXD0 | 0;") && !code.contains("$"), "values filled in");
			check(code.endsWith("void Init()\n{\n    UART0_Init();\n    TIMER0_Init();\n}"), "Init()");
			// Deselecting both peripherals leaves nothing configured, and the generator then
			// returns null instead of an empty text.
			click("TIMER0");
			click("UART0");
			check(CodeGenerator.getInstance().getGeneratedCode() == null, "code with nothing configured");
		});
	}

	/**
	 * Returns the first ConfigItem anywhere in the document whose Name matches, whatever
	 * peripheral holds it. A missing name throws AssertionError, which scenario() reports as a
	 * FAIL line carrying the name.
	 */
	static Element configItem(Document doc, String name) {
		NodeList items = doc.getElementsByTagName("ConfigItem");
		for (int i = 0; i < items.getLength(); i++) {
			if (((Element) items.item(i)).getAttribute("Name").equals(name)) {
				return (Element) items.item(i);
			}
		}
		throw new AssertionError("no ConfigItem " + name);
	}
}
