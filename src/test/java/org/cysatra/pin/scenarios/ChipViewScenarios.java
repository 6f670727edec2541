/*
 * Runs the scenarios for the application window, the chip view, its tool bar and menu, and the
 * peripheral labels, inside the running workbench. It uses the helpers of ScenarioApplication.
 * Each scenario passes a condition to check together with the text to report when it is false. The
 * scenarios share one workbench, one default Controller and one pin configuration view. Where a
 * scenario changes them, it changes them back: rotation returns to 0, zoom to the fit, the light
 * to off, and RTC to unselected.
 */
package org.cysatra.pin.scenarios;

import static org.cysatra.pin.scenarios.ScenarioApplication.await;
import static org.cysatra.pin.scenarios.ScenarioApplication.check;
import static org.cysatra.pin.scenarios.ScenarioApplication.click;
import static org.cysatra.pin.scenarios.ScenarioApplication.flush;
import static org.cysatra.pin.scenarios.ScenarioApplication.label;
import static org.cysatra.pin.scenarios.ScenarioApplication.pinConfigView;
import static org.cysatra.pin.scenarios.ScenarioApplication.scenario;
import static org.cysatra.pin.scenarios.ScenarioApplication.title;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cysatra.pin.actions.LightAction;
import org.cysatra.pin.actions.SetPreferenceAction;
import org.cysatra.pin.actions.ZoomInActionDelegate;
import org.cysatra.pin.actions.ZoomOutActionDelegate;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.view.ConfigurationOutline;
import org.cysatra.pin.config.view.ConfigurationView;
import org.cysatra.pin.model.IPeripheral;
import org.cysatra.pin.model.Peripheral;
import org.cysatra.pin.ui.ChipView;
import org.cysatra.pin.ui.ToolUIConfigParaments;
import org.cysatra.pin.util.ImageFactory;
import org.cysatra.pin.util.ViewUtil;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/** Jobs 1 to 8: the window, the chip view and its tool bars, the peripheral labels. */
class ChipViewScenarios {

	static void run() {
		scenario("start", () -> {
			// A title without a trailing "*" means nothing is marked unsaved at start. The edit
			// scenario later expects the "*".
			check(title().equals("CysaTra CoSmart - Untitled"), "title " + title());
			check(ViewUtil.getViewPart(ConfigurationView.ID) instanceof ConfigurationView, "configuration view");
			check(ViewUtil.getViewPart(ConfigurationOutline.ID) instanceof ConfigurationOutline, "outline");
			// Looked up by contribution id in the view's own tool bar, not in the window menu.
			for (String id : new String[] { "RotateAction", "ZoomInAction", "ZoomOutAction" }) {
				check(viewAction(id) != null, "view tool bar lacks " + id);
			}
			List<String> menu = windowMenu("Configuration");
			for (String label : new String[] { "Light", "Preferences", "Zoom In", "Zoom Out", "Open Configuration...",
					"Save Configuration", "Generate Code" }) {
				check(menu.contains(label), "menu lacks " + label + ": " + menu);
			}
		});
		scenario("draw", () -> {
			ChipView chip = chip();
			check("LPC1766".equals(chip.getChipName()), "chip name");
			// Index i holds the pin numbered i + 1, and index 100 returns null, which proves there
			// are exactly 100 pins.
			check(chip.getChipPackage().horizontalPinCount == 25 && chip.getChipPackage().verticalPinCount == 25, "25 a side");
			for (int i = 0; i < 100; i++) {
				check(chip.getPinThroughIndex(i).getPinIndex() == i + 1, "pin at " + i);
			}
			check(chip.getPinThroughIndex(100) == null, "only 100 pins");
			check(chip.getPinThroughIndex(0).getName().equals("TDO"), "pin 1");
			check(chip.getPinThroughIndex(97).getName().equals("P0.2"), "pin 98");
			Set<String> names = new HashSet<String>();
			for (IPeripheral peripheral : pinConfigView().getPeripherals()) {
				check(!peripheral.getPeripheralPins().isEmpty(), peripheral.getName() + " has no pins");
				// Set.add returns false for a name already seen, which catches peripherals listed
				// twice.
				check(names.add(peripheral.getName()), peripheral.getName() + " twice");
			}
			check(names.containsAll(Arrays.asList("I2C0", "I2C1", "I2C2")), "I2C peripherals " + names);
			// The first chip's function map sends a signal name to its pin. TXD0 goes to pin 98,
			// the same pin the check above reads at index 97.
			check(Controller.getDefault().getSchematic().getChips().get(0).getIndex().getFunctionMap().get("TXD0")
					.getPinIndex() == 98, "TXD0 indexed to pin 98");
		});
		scenario("rotate", () -> {
			IAction rotate = viewAction("RotateAction");
			// Each run adds 90 degrees, so four runs end at 0 and later scenarios see the chip
			// unrotated.
			for (int degree : new int[] { 90, 180, 270, 0 }) {
				rotate.run();
				check(chip().getRotation() == degree, "rotation " + chip().getRotation() + " for " + degree);
			}
		});
		scenario("zoom", () -> {
			ScrolledComposite scrolled = pinConfigView().getChipPinGraphScrolledComposite();
			// The width that fits the client area is the zoom baseline. One zoom in sets the
			// minimum width to fit × 6 / 5 in integer arithmetic, e.g. 500 becomes 600.
			int fit = scrolled.getClientArea().width;
			viewAction("ZoomInAction").run();
			flush();
			check(scrolled.getMinWidth() == fit * 6 / 5 && chip().getSize().x >= fit * 6 / 5, "zoom in grows the chip");
			viewAction("ZoomOutAction").run();
			check(scrolled.getMinWidth() == fit, "zoom out returns to the fit");
			viewAction("ZoomOutAction").run();
			// Zooming out at the fit leaves the width unchanged and the zoom size at 0.
			check(scrolled.getMinWidth() == fit && pinConfigView().getZoomSize() == 0, "never below the fit");
			// The delegates run with a null action and must change the same view as the tool bar
			// actions.
			new ZoomInActionDelegate().run(null);
			check(scrolled.getMinWidth() == fit * 6 / 5, "delegate zooms in alike");
			new ZoomOutActionDelegate().run(null);
			check(scrolled.getMinWidth() == fit, "delegate zooms out alike");
		});
		scenario("light", () -> {
			// LightAction writes its tool tip into the action passed to run. An empty anonymous
			// Action gives one to read back. Two runs switch the light on and then off again.
			Action action = new Action() {
			};
			LightAction light = new LightAction();
			light.run(action);
			checkBackgrounds(ToolUIConfigParaments.CHIP_LIGHT_ON_COLOR, ToolUIConfigParaments.PERIPHERAL_LIGHT_ON_COLOR);
			check("Shut Light".equals(action.getToolTipText()), "tool tip on");
			light.run(action);
			checkBackgrounds(ToolUIConfigParaments.CHIP_LIGHT_OFF_COLOR, ToolUIConfigParaments.PERIPHERAL_LIGHT_OFF_COLOR);
			check("Open Light".equals(action.getToolTipText()), "tool tip off");
		});
		scenario("preferences", () -> {
			final List<String> closed = new ArrayList<String>();
			// The preferences action blocks in its dialog until the dialog closes. A timer
			// therefore polls every 200 ms for the shell whose title starts with the given text,
			// closes it, records it and stops rescheduling itself.
			Display.getCurrent().timerExec(200, new Runnable() {
				public void run() {
					for (Shell shell : Display.getCurrent().getShells()) {
						if (shell.getText().startsWith("软件参数设置")) {
							closed.add(shell.getText());
							shell.close();
							return;
						}
					}
					Display.getCurrent().timerExec(200, this);
				}
			});
			new SetPreferenceAction().run(null);
			check(closed.size() == 1, "the information dialog did not open");
		});
		scenario("hover", () -> {
			CLabel label = label("UART0");
			Peripheral peripheral = (Peripheral) label.getData();
			label.notifyListeners(SWT.MouseEnter, new Event());
			// The highlighted pins must be the peripheral's own pin collection, compared by
			// identity, not a copy.
			check(chip().getHighlightPins() == peripheral.getPeripheralPins(), "the peripheral's pins are highlighted");
			// await polls because the highlight shows only after a repaint updates the off-screen
			// image.
			check(await(() -> greenPixels() > 0), "the hover lights no pin");
			check(label.getBackgroundImage() == ImageFactory.getPeripheralHoverImage(), "hover image");
			label.notifyListeners(SWT.MouseExit, new Event());
			check(await(() -> greenPixels() == 0), "leaving clears the pins");
			check(label.getBackgroundImage() == ImageFactory.getPeripheralDisableImage(), "disabled image after exit");
		});
		scenario("select", () -> {
			Peripheral peripheral = (Peripheral) label("RTC").getData();
			// Each click toggles the peripheral, so the second click leaves RTC unused for later
			// scenarios.
			click("RTC");
			check(peripheral.isUsed() && label("RTC").getBackgroundImage() == ImageFactory.getPeripheralEnableImage(), "selected");
			click("RTC");
			check(!peripheral.isUsed() && label("RTC").getBackgroundImage() == ImageFactory.getPeripheralDisableImage(), "deselected");
		});
	}

	static ChipView chip() {
		return pinConfigView().getTargetChipView();
	}

	static IAction viewAction(String id) {
		IToolBarManager toolBar = pinConfigView().getViewSite().getActionBars().getToolBarManager();
		// Returns null when the id is absent. The cast assumes any contribution found is an
		// ActionContributionItem.
		ActionContributionItem item = (ActionContributionItem) toolBar.find(id);
		return item == null ? null : item.getAction();
	}

	/** The labels of a window menu, filled as when a user opens it. */
	static List<String> windowMenu(String text) {
		List<String> labels = new ArrayList<String>();
		for (MenuItem item : PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getMenuBar().getItems()) {
			// Menu texts carry "&" mnemonic marks, which are stripped before comparing.
			if (item.getText().replace("&", "").equals(text)) {
				Menu menu = item.getMenu();
				// Firing Show lets the menu fill in items that are added only when it opens. Hide
				// is fired after reading. Splitting on tab drops the accelerator text after each
				// label.
				menu.notifyListeners(SWT.Show, new Event());
				for (MenuItem entry : menu.getItems()) {
					labels.add(entry.getText().replace("&", "").split("\t")[0]);
				}
				menu.notifyListeners(SWT.Hide, new Event());
			}
		}
		return labels;
	}

	static void checkBackgrounds(RGB chipColor, RGB peripheralColor) {
		check(chip().getBackground().getRGB().equals(chipColor), "chip background " + chip().getBackground());
		check(pinConfigView().getPeripheralComposite().getBackground().getRGB().equals(peripheralColor), "peripheral background");
	}

	/** Pixels in the highlight colour in what the chip view last painted. */
	static int greenPixels() {
		// Reads the image the view last painted. The palette turns each pixel value into an RGB,
		// so direct and indexed images are both counted correctly.
		ImageData data = ((Image) chip().getData("double-buffer-image")).getImageData();
		int count = 0;
		for (int y = 0; y < data.height; y++) {
			for (int x = 0; x < data.width; x++) {
				if (data.palette.getRGB(data.getPixel(x, y)).equals(ToolUIConfigParaments.HIGHLIGHT_PIN_COLOR)) {
					count++;
				}
			}
		}
		return count;
	}
}
