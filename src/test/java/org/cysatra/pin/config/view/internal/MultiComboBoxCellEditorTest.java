/*
 * Drives MultiComboBoxCellEditor on a real SWT shell: it opens the drop-down table, sets a value
 * as an array of row indexes, and checks that the text field and further table selections follow
 * that value.
 */
package org.cysatra.pin.config.view.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** The multi-select combo, through the cell editor that edits chosen row indexes. */
public class MultiComboBoxCellEditorTest {

	@Test
	public void chosenRowsRoundTripThroughTheEditor() {
		Shell shell = new Shell(Display.getDefault());
		try {
			MultiComboBoxCellEditor editor = new MultiComboBoxCellEditor(shell, new String[] { "Item1", "Item2", "Item3" });
			// The editor's control is a TableCombo. Child 0 is its text field and child 1 is the
			// button that opens the drop-down table in a shell of its own.
			TableCombo combo = (TableCombo) editor.getControl();
			shell.open();
			((Button) combo.getChildren()[1]).notifyListeners(SWT.Selection, new Event());
			assertTrue(combo.getTable().getShell().isVisible());
			assertEquals(3, combo.getTable().getItemCount());

			// The value is an Integer array of chosen row indexes. The text shows the labels of
			// those rows joined by ", " in row order, e.g. rows 0 and 2 give "Item1, Item3".
			editor.setValue(new Integer[] { 0, 2 });
			assertArrayEquals(new Integer[] { 0, 2 }, (Integer[]) editor.getValue());
			assertEquals("Item1, Item3", ((Text) combo.getChildren()[0]).getText());
			// Selecting row 1 and firing Selection adds that row to the rows already chosen rather
			// than replacing them, so all three labels appear.
			combo.getTable().select(1);
			combo.getTable().notifyListeners(SWT.Selection, new Event());
			assertEquals("Item1, Item2, Item3", ((Text) combo.getChildren()[0]).getText());
		} finally {
			// Disposing the shell in finally also frees the editor and its drop-down shell when an
			// assertion fails.
			shell.dispose();
		}
	}
}
