/*
 * Holds the helpers the scenario classes share. scenario() and check() turn a failed condition
 * into one FAIL line without stopping later scenarios. flush() and await() pump the SWT event loop
 * on the UI thread. The remaining helpers find widgets and nodes: peripheral labels in
 * PinConfigView, nodes through the Controller's tree viewer, and the outline through a private
 * field.
 */
package org.cysatra.pin.scenarios;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cysatra.builder.ui.views.typenametree.AbstractTypeNameTreeViewer;
import org.cysatra.builder.ui.views.typenametree.ITypeNameTreeElement;
import org.cysatra.builder.ui.views.typenametree.ITypeNameTreeInput;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.view.ConfigurationOutline;
import org.cysatra.pin.config.viewer.ConfigItemNode;
import org.cysatra.pin.config.viewer.GroupNode;
import org.cysatra.pin.config.viewer.PeripheralNode;
import org.cysatra.pin.config.viewer.TreeItemHelper;
import org.cysatra.pin.rcp.ApplicationWorkbenchAdvisor;
import org.cysatra.pin.ui.PinConfigView;
import org.cysatra.pin.util.ViewUtil;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

/**
 * Test application: starts the real workbench with the program's advisor, runs every scenario on
 * the UI thread once the window is open, prints one "SCENARIO name PASS|FAIL" line each and exits.
 * The scenarios share one window, so they run in order and build on each other's state.
 */
public class ScenarioApplication implements IApplication {

	/**
	 * Unlike Runnable, a body may throw checked exceptions; scenario() catches them.
	 */
	interface Scenario {
		void run() throws Exception;
	}

	public Object start(IApplicationContext context) {
		final Display display = PlatformUI.createDisplay();
		// createAndRunWorkbench blocks until the workbench closes, which the close at the end of
		// the queued runnable causes. Only then is the display disposed and EXIT_OK returned.
		PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor() {
			public void postStartup() {
				// asyncExec defers the scenarios until postStartup has returned and the event loop
				// is running, so the window is already open.
				display.asyncExec(new Runnable() {
					public void run() {
						ChipViewScenarios.run();
						ConfigurationScenarios.run();
						PersistenceScenarios.run();
						System.out.println("SCENARIOS DONE close=" + PlatformUI.getWorkbench().close());
					}
				});
			}
		});
		display.dispose();
		System.out.println("SCENARIOS EXIT");
		return EXIT_OK;
	}

	public void stop() {
	}

	static void scenario(String name, Scenario scenario) {
		// Throwable is caught so an AssertionError from check(), or any exception, ends only this
		// scenario. WorkbenchScenariosTest splits these lines on spaces with a limit of 3, so a
		// name must be one word and everything after it is the result.
		try {
			scenario.run();
			System.out.println("SCENARIO " + name + " PASS");
		} catch (Throwable t) {
			System.out.println("SCENARIO " + name + " FAIL " + t);
			t.printStackTrace(System.out);
		}
	}

	static void check(boolean condition, String what) {
		if (!condition) {
			throw new AssertionError(what);
		}
	}

	static void flush() {
		// readAndDispatch returns false once no event is pending, which ends the loop.
		// Display.getCurrent() is only non-null on the UI thread.
		while (Display.getCurrent().readAndDispatch()) {
		}
	}

	/** Runs the event loop until the condition holds, two seconds at most; paints come through it. */
	static boolean await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 2000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// Sleeps 20 ms only when no event was pending, so queued events are handled without
			// delay.
			if (!Display.getCurrent().readAndDispatch()) {
				Thread.sleep(20);
			}
		}
		// Evaluated once more so the caller learns whether the condition held when the two seconds
		// ran out.
		return condition.getAsBoolean();
	}

	static File tempDir() {
		// Set by WorkbenchScenariosTest with -Dscenario.dir.
		return new File(System.getProperty("scenario.dir"));
	}

	static String title() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getText();
	}

	static PinConfigView pinConfigView() {
		return (PinConfigView) ViewUtil.getViewPart(PinConfigView.ID);
	}

	static CLabel label(String peripheralName) {
		// Every child of the peripheral composite is cast to CLabel, and the first one whose text
		// equals the name is returned.
		for (Control control : pinConfigView().getPeripheralComposite().getChildren()) {
			if (((CLabel) control).getText().equals(peripheralName)) {
				return (CLabel) control;
			}
		}
		throw new AssertionError("no label " + peripheralName);
	}

	/** A mouse press on the label, as a user's click delivers it. */
	static void click(String peripheralName) {
		Event event = new Event();
		// Button 1 is the left button. notifyListeners calls the label's listeners directly, and
		// flush() then handles whatever they posted.
		event.button = 1;
		label(peripheralName).notifyListeners(SWT.MouseDown, event);
		flush();
	}

	static List<String> treePeripherals() {
		List<String> names = new ArrayList<String>();
		// Names come out in the order of the viewer's PeripheralNode[] input.
		for (PeripheralNode node : (PeripheralNode[]) Controller.getDefault().getTreeViewer().getInput()) {
			names.add(node.toString());
		}
		return names;
	}

	static PeripheralNode peripheralNode(String name) {
		PeripheralNode node = Controller.getDefault().findPeripheralNode(name);
		check(node != null, name + " is not in the configuration tree");
		return node;
	}

	static ConfigItemNode itemNode(String peripheral, String group, String item) {
		// Matches the group, then the item inside it, by toString. The first match wins.
		for (TreeNode groupNode : peripheralNode(peripheral).getChildren()) {
			if (groupNode.toString().equals(group)) {
				for (TreeNode itemNode : groupNode.getChildren()) {
					if (itemNode.toString().equals(item)) {
						return (ConfigItemNode) itemNode;
					}
				}
			}
		}
		throw new AssertionError("no item " + group + "/" + item);
	}

	static List<String> groupNames(String peripheral) {
		List<String> names = new ArrayList<String>();
		for (TreeNode groupNode : peripheralNode(peripheral).getChildren()) {
			names.add(((GroupNode) groupNode).toString());
		}
		return names;
	}

	static TreeItem treeItem(TreeNode node) {
		return TreeItemHelper.findTreeItem(Controller.getDefault().getTreeViewer(), node);
	}

	static boolean gray(TreeItem item) {
		// Column 1 is compared with the system gray, so this tests the value column's foreground,
		// not the name column.
		return Display.getCurrent().getSystemColor(SWT.COLOR_GRAY).equals(item.getForeground(1));
	}

	static AbstractTypeNameTreeViewer outlineViewer() throws Exception {
		// The outline exposes no getter for its viewer, so the private field "viewer" is read by
		// reflection.
		Field field = ConfigurationOutline.class.getDeclaredField("viewer");
		field.setAccessible(true);
		return (AbstractTypeNameTreeViewer) field.get(ViewUtil.getViewPart(ConfigurationOutline.ID));
	}

	/** The outline's leaves as catalog/peripheral paths. */
	static List<String> outlineLeaves() throws Exception {
		List<String> leaves = new ArrayList<String>();
		Object input = outlineViewer().getInput();
		// Any other input, null included, yields an empty list.
		if (input instanceof ITypeNameTreeInput) {
			for (ITypeNameTreeElement catalog : ((ITypeNameTreeInput) input).getElements()) {
				for (ITypeNameTreeElement leaf : catalog.getChildren()) {
					leaves.add(catalog.getText() + "/" + leaf.getText());
				}
			}
		}
		return leaves;
	}
}
