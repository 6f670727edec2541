/*
 * Checks how CommonPackage maps screen points to the pins of a 100-pin, 25-a-side package for
 * rotations 0, 90 and 270. It also checks how ChipView scales and places the chip body, where it
 * draws the chip name, and how it manages its off-screen image. Each test gets a new shell and
 * ChipView holding the package and pins 1 to 100 built in the setup. Paint-driven tests open the
 * shell, then pump the event loop until ChipView stores a new image under the
 * "double-buffer-image" data key. They then read ChipView's private fields by reflection.
 */
package org.cysatra.pin.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

import org.cysatra.pin.ui.ChipView;
import org.cysatra.pin.ui.ToolUIConstant;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Where the pins of the 100-pin package are drawn, for each rotation, and how the chip is scaled. */
public class CommonPackageTest {

	private Shell shell;
	private ChipView chipView;
	private ChipPackage chipPackage;

	@Before
	public void createChipView() {
		shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		chipView = new ChipView(shell, SWT.NONE);
		// The package DrawChipAction draws.
		chipPackage = new ChipPackage();
		// Multiplied by the scale passed to caculatePinLocations, these lengths give pixel sizes,
		// e.g. pinLength 0.5 at scale 10 is a 5-pixel pin.
		chipPackage.horizontalPinCount = 25;
		chipPackage.verticalPinCount = 25;
		chipPackage.pinWidth = 0.2;
		chipPackage.pinLength = 0.5;
		chipPackage.cornerRadius = 0.2;
		chipPackage.widthBetweenHorizPins = 0.5;
		chipPackage.widthBetweenVeticalPins = 0.5;
		chipPackage.widthBetweenHorizPinEdge = 0.5;
		chipPackage.widthBetweenVeticalPinEdge = 0.5;
		chipPackage.packageWidth = 13;
		chipPackage.packageHeight = 13;
		chipPackage.chipPackageOrientation = ToolUIConstant.Orientation.LeftUp;
		chipView.setPackage(chipPackage);
		Collection<IPin> pins = new ArrayList<IPin>();
		// Indexes 1 to 100 fill the four 25-pin sides exactly.
		for (int i = 1; i <= 100; i++) {
			Pin pin = new Pin();
			pin.setIndex(i);
			pin.setName("pin" + i);
			pins.add(pin);
		}
		chipView.setPins(pins);
	}

	@After
	public void disposeShell() {
		shell.dispose();
	}

	private int pinAt(CommonPackage drawer, int x, int y) {
		return ((IPin) drawer.getPinFromXY(new Point(x, y))).getPinIndex();
	}

	@Test
	public void pinsRunDownTheLeftAlongTheBottomUpTheRightAndBackAlongTheTop() {
		CommonPackage drawer = new CommonPackage(chipView);
		// Scale 10: pins 2 wide and 5 long, 5 apart, the first 4 in from the corner.
		drawer.caculatePinLocations(chipPackage, 10, new Rectangle(100, 100, 130, 130));
		// Body spans 100 to 230 on both axes. Left pins reach out to x 95, so x 97 is inside them.
		// Pin 1 spans y 104 to 106 and pin 25 spans 104 + 24 × 5 = 224 to 226. Pin 26 starts the
		// bottom side just below y 230. Pin 51 starts the right side at its bottom, and pin 76
		// starts the top side at its right end.
		assertEquals(1, pinAt(drawer, 97, 105));
		assertEquals(25, pinAt(drawer, 97, 225));
		assertEquals(26, pinAt(drawer, 105, 232));
		assertEquals(51, pinAt(drawer, 232, 225));
		assertEquals(76, pinAt(drawer, 225, 97));
		// The body centre is not a pin, and y 108 lies in the gap between pin 1 (104 to 106) and
		// pin 2 (109 to 111).
		assertNull(drawer.getPinFromXY(new Point(160, 160)));
		assertNull(drawer.getPinFromXY(new Point(97, 108)));
	}

	@Test
	public void rotationMovesThePinsByWholeSides() {
		CommonPackage drawer = new CommonPackage(chipView);
		Rectangle body = new Rectangle(100, 100, 130, 130);
		// Every setRotation here is followed by a fresh caculatePinLocations call before pins are
		// queried.
		drawer.setRotation(90);
		drawer.caculatePinLocations(chipPackage, 10, body);
		// At 90 degrees each side's pins move to the next side, so pin 26 takes pin 1's place. The
		// call also rewrites the package's orientation field, which this package shares with the
		// view.
		assertEquals(26, pinAt(drawer, 97, 105));
		assertEquals(ToolUIConstant.Orientation.RightUp, chipPackage.chipPackageOrientation);
		drawer.setRotation(270);
		drawer.caculatePinLocations(chipPackage, 10, body);
		// At 270 degrees the pins move three sides: pin 76 is top left and pin 1 starts the bottom
		// side.
		assertEquals(76, pinAt(drawer, 97, 105));
		assertEquals(1, pinAt(drawer, 105, 232));
	}

	@Test
	public void chipFitsItsAreaAndNeverScalesToZero() throws Exception {
		paintAt(800, 600);
		double scale = (Double) field("packageScale");
		Rectangle body = (Rectangle) field("packageRect");
		// In 800x600, the chip is scaled up. The body plus a pin length above and below fits the
		// client height, and the body is centred horizontally by integer halving of the spare
		// width.
		assertTrue(scale > 1);
		assertTrue(body.height + 2 * chipPackage.pinLength * scale <= chipView.getClientArea().height);
		assertEquals((chipView.getClientArea().width - body.width) / 2, body.x);
		paintAt(40, 40);
		// In an area too small for the chip, the scale stops at exactly 0.01 and never reaches
		// zero.
		assertEquals(0.01, (Double) field("packageScale"), 0);
	}

	@Test
	public void theChipNameIsDrawnInsideAPackagePlacedLowInATallArea() throws Exception {
		chipView.setChipName("LPC1766");
		paintAt(300, 900);
		PackageTextDrawer drawer = (PackageTextDrawer) field("packageDrawer");
		Rectangle body = (Rectangle) field("packageRect");
		// A 300x900 area leaves spare height, and the chip name's top and extent must still fall
		// inside the body rectangle.
		assertTrue(body.y + " " + drawer.chipNameTop, drawer.chipNameTop >= body.y
				&& drawer.chipNameTop + drawer.chipNameExtent.y <= body.y + body.height);
	}

	@Test
	public void theOffScreenImageIsDisposedWhenReplacedAndWithTheView() {
		paintAt(400, 300);
		Image first = (Image) chipView.getData("double-buffer-image");
		shell.setSize(500, 400);
		// Resizing triggers a repaint that stores a new image. The loop waits up to 5 seconds for
		// it, calling update to force pending paints whenever the event queue is empty.
		long end = System.currentTimeMillis() + 5000;
		while (chipView.getData("double-buffer-image") == first && System.currentTimeMillis() < end) {
			if (!Display.getDefault().readAndDispatch()) {
				chipView.update();
			}
		}
		assertTrue(first.isDisposed());
		Image last = (Image) chipView.getData("double-buffer-image");
		// Disposing the shell disposes the view, which must also dispose the image it holds at
		// that moment.
		shell.dispose();
		assertTrue(last.isDisposed());
	}

	@Test
	public void theFirstHighlightRepaintsTheChip() {
		paintAt(400, 300);
		// Waiting first lets the paints from opening finish, so the counter added next sees only
		// paints caused by the highlight.
		spin(500);
		// A one-element array lets the lambda increment a count the test can read.
		final int[] paints = { 0 };
		chipView.addPaintListener(e -> paints[0]++);
		Collection<IPin> pins = new ArrayList<IPin>();
		pins.add(chipView.getPinThroughIndex(0));
		chipView.setHighlightPins(pins);
		spin(1000);
		assertTrue(paints[0] > 0);
	}

	private void spin(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (!Display.getDefault().readAndDispatch()) {
				chipView.update();
			}
		}
	}

	private void paintAt(int width, int height) {
		shell.setSize(width, height);
		shell.open();
		// Clearing the key first lets the loop below detect the next paint by the key becoming
		// non-null again. The wait gives up after 5 seconds.
		chipView.setData("double-buffer-image", null);
		chipView.redraw();
		long end = System.currentTimeMillis() + 5000;
		while (chipView.getData("double-buffer-image") == null && System.currentTimeMillis() < end) {
			if (!Display.getDefault().readAndDispatch()) {
				chipView.update();
			}
		}
	}

	/**
	 * Reads a private ChipView field by name, so renaming packageScale, packageRect or
	 * packageDrawer breaks these tests only at run time.
	 */
	private Object field(String name) throws Exception {
		Field field = ChipView.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(chipView);
	}
}
