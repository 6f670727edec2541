/*
 * A composite made of a read-only text and an arrow button in a two-column grid, with a
 * borderless, on-top popup shell that holds a multi-select table. The arrow shows or hides the
 * popup. Each selection in the table rewrites the text from the chosen rows, and the popup hides
 * when it loses activation. Callers add rows through getTable. Rows added that way do not change
 * the text until a selection happens.
 */
package org.cysatra.pin.config.view.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * A combo whose drop-down is a multi-select table (Ctrl or Shift picks several rows). The
 * read-only text shows the chosen rows, separated by commas.
 */
public class TableCombo extends Composite {

	private Text text;
	private Shell popup;
	private Table table;

	public TableCombo(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		setLayout(layout);
		text = new Text(this, SWT.READ_ONLY | SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button arrow = new Button(this, SWT.ARROW | SWT.DOWN);
		// The popup is parented on the enclosing shell, not on this composite, so the dispose
		// listener below has to dispose it explicitly.
		popup = new Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
		popup.setLayout(new FillLayout());
		table = new Table(popup, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);

		arrow.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				dropDown(!popup.isVisible());
			}
		});
		table.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				updateText();
			}
		});
		// Clicking elsewhere deactivates the popup shell, and this listener then hides it.
		popup.addListener(SWT.Deactivate, new Listener() {
			public void handleEvent(Event event) {
				popup.setVisible(false);
			}
		});
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				popup.dispose();
			}
		});
	}

	/**
	 * Shows the table below the text, as wide as the combo, or hides it.
	 */
	private void dropDown(boolean drop) {
		if (drop) {
			// Display coordinates of the combo's bottom-left corner, so the popup opens just below
			// the text.
			Point location = toDisplay(0, getSize().y);
			// The height is one row per item, with at least one row so an empty table still shows,
			// plus both borders. For example, 3 items of height 18 with a border width of 1 give
			// 18 * 3 + 2 = 56.
			int height = table.getItemHeight() * Math.max(1, table.getItemCount()) + 2 * table.getBorderWidth();
			popup.setBounds(location.x, location.y, getSize().x, height);
			popup.setVisible(true);
			table.setFocus();
		} else {
			popup.setVisible(false);
		}
	}

	private void updateText() {
		List<String> chosen = new ArrayList<String>();
		for (TableItem item : table.getSelection()) {
			chosen.add(item.getText());
		}
		// For example, chosen rows A and C show as "A, C". With no row chosen the text becomes
		// empty.
		text.setText(String.join(", ", chosen));
	}

	public Table getTable() {
		return table;
	}

	/**
	 * Adds the row to the chosen ones.
	 */
	public void select(int index) {
		// In a MULTI table, select adds to the current selection. updateText is called here
		// because a programmatic selection sends no Selection event.
		table.select(index);
		updateText();
	}

	/**
	 * Returns -1 when no row is chosen. Use getSelectionIndexes to get every chosen row.
	 */
	public int getSelectionIndex() {
		return table.getSelectionIndex();
	}

	/**
	 * Boxes each selected index into an array with one entry per chosen row, empty when there is
	 * none.
	 */
	public Integer[] getSelectionIndexes() {
		int[] indices = table.getSelectionIndices();
		Integer[] indexes = new Integer[indices.length];
		for (int i = 0; i < indices.length; i++) {
			indexes[i] = indices[i];
		}
		return indexes;
	}

	@Override
	public boolean setFocus() {
		// Focus goes to the text, not to the table in the popup, which may be hidden.
		return text.setFocus();
	}
}
