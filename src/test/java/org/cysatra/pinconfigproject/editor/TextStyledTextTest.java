/*
 * A fresh TextStyledText window is opened without blocking before each test and closed after it.
 * Its two StyledText widgets are told apart by editability: the editable one is the source and the
 * other the result. check() puts text in the source, runs the first toolbar action and returns the
 * result text. The tests cover the check's messages and red marking, the content-assist proposals
 * and the colouring of a keyword when a space is typed.
 */
package org.cysatra.pinconfigproject.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The syntax-check window: its check, its proposals and its keyword colouring. */
public class TextStyledTextTest {

	/**
	 * A minimal description: one group with an integer input, and a code line that uses $COUNT$.
	 * dep() adds a dependency whose trigger and action both point at that group's Count.
	 */
	static final String BLOCK = "<group> Settings\n\t<input=integer[0-10]> Count\n\t<code> $COUNT$\n</group>\n";

	private TextStyledText window;
	private StyledText source;
	private StyledText result;

	@Before
	public void openWindow() {
		window = new TextStyledText();
		window.setBlockOnOpen(false);
		window.open();
		List<StyledText> texts = new ArrayList<StyledText>();
		collect(window.getShell(), texts);
		// Assumes at least two StyledText widgets, of which exactly one is editable.
		source = texts.get(0).getEditable() ? texts.get(0) : texts.get(1);
		result = texts.get(0).getEditable() ? texts.get(1) : texts.get(0);
	}

	@After
	public void closeWindow() {
		window.close();
	}

	private static void collect(Composite parent, List<StyledText> texts) {
		for (Control child : parent.getChildren()) {
			if (child instanceof StyledText) {
				texts.add((StyledText) child);
			} else if (child instanceof Composite) {
				collect((Composite) child, texts);
			}
		}
	}

	private String check(String text) {
		source.setText(text);
		((ActionContributionItem) window.getToolBarManager().getItems()[0]).getAction().run();
		return result.getText();
	}

	private Color red() {
		return Display.getDefault().getSystemColor(SWT.COLOR_RED);
	}

	private static String dep(String trigger) {
		return "<dep>\n\t<type> state\n\t<trigger> " + trigger + " = 1\n\t<action> Settings -> Count = disable\n</dep>\n";
	}

	@Test
	public void mainOpensTheWindowAtItsInitialSize() {
		final Point[] size = new Point[1];
		// main opens a second window and runs its own event loop. This queued runnable runs inside
		// that loop, records the new shell's size and closes it so main returns. The one-element
		// array lets the lambda hand the size back.
		Display.getDefault().asyncExec(() -> {
			for (Shell shell : Display.getCurrent().getShells()) {
				if (shell != window.getShell()) {
					size[0] = shell.getSize();
					shell.close();
				}
			}
		});
		TextStyledText.main(new String[0]);
		assertEquals(window.getInitialSize(), size[0]);
	}

	@Test
	public void reportsEmptyText() {
		// check("") must return the empty-text message.
		assertEquals("内容为空！请输入内容后再检查", check(""));
	}

	@Test
	public void marksASyntaxErrorRedFromWhereTheMatchStops() {
		String valid = BLOCK + dep("Settings -> Count");
		assertTrue(check(valid + "<group broken").startsWith("配置描述有语法错误"));
		// Offset valid.length() is the first character of "<group broken", where the match stops.
		// The red starts there, text before it stays uncoloured, and the caret is moved there.
		assertEquals(red(), source.getStyleRangeAtOffset(valid.length()).foreground);
		assertTrue(source.getStyleRangeAtOffset(0) == null || !red().equals(source.getStyleRangeAtOffset(0).foreground));
		assertEquals(valid.length(), source.getCaretOffset());
	}

	@Test
	public void marksADepPathThatNamesNoGroup() {
		// The trigger path names a group "Missing" that no block declares, and its first
		// occurrence is in that trigger line.
		String text = BLOCK + dep("Missing -> Count");
		assertTrue(check(text).contains("Missing"));
		assertEquals(red(), source.getStyleRangeAtOffset(text.indexOf("Missing")).foreground);
	}

	@Test
	public void acceptsTheShippedTemplatesWizardBlock() throws Exception {
		String template = new String(Files.readAllBytes(new File(
				"repo/Nuvoton/98cc2ca_10810_UART0/initCodeTemplates/UART0_Init.c").toPath()));
		// Keeps the lines after the template's first line, up to and including the newline just
		// before the line holding "config wizard end".
		String block = template.substring(template.indexOf('\n') + 1,
				template.lastIndexOf('\n', template.indexOf("config wizard end")) + 1);
		assertEquals("祝贺！配置向导描述无语法错误", check(block));
	}

	@Test
	public void proposesTheOptionsThatStartWithTheWordTyped() {
		TextViewer viewer = new TextViewer(window.getShell(), SWT.NONE);
		viewer.setDocument(new Document("select t"));
		// Offset 8 is the end of "select t", so the proposals start with "t": "table", then "to".
		ICompletionProposal[] proposals = window.new MyContentAssistProcessor().computeCompletionProposals(viewer, 8);
		assertEquals(2, proposals.length);
		assertEquals("table", proposals[0].getDisplayString());
		assertEquals("to", proposals[1].getDisplayString());
	}

	@Test
	public void colorsAKeywordWhenASpaceFollows() {
		source.setText("select from");
		// Caret 11 is the end of "select from". After the space, offset 7 (the "f" of "from") is
		// red, while "select" at offset 0 gets no style range.
		source.setCaretOffset(11);
		Event space = new Event();
		space.character = ' ';
		space.keyCode = ' ';
		source.notifyListeners(SWT.KeyDown, space);
		assertEquals(red(), source.getStyleRangeAtOffset(7).foreground);
		assertTrue(source.getStyleRangeAtOffset(0) == null);
	}
}
