/*
 * Sets up a fixed chip in the pin configuration view. It configures a QFN package with horizontal
 * and vertical pin counts of 25, names the chip, and loads pins from a bundled XML file, falling
 * back to placeholder pins. It then builds a schematic with one IC, one catalog of the known
 * peripherals and a function index from the pin tips, and hands it to the shared Controller.
 */
package org.cysatra.pin.actions;

import java.io.IOException;
import java.util.Vector;

import org.cysatra.cosmart.schematic.Catalog;
import org.cysatra.cosmart.schematic.Function;
import org.cysatra.cosmart.schematic.IC;
import org.cysatra.cosmart.schematic.Peripheral;
import org.cysatra.cosmart.schematic.Schematic;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.database.PinConfigDataSource;
import org.cysatra.pin.model.ChipPackage;
import org.cysatra.pin.model.IPin;
import org.cysatra.pin.model.Pin;
import org.cysatra.pin.rcp.Activator;
import org.cysatra.pin.ui.ChipView;
import org.cysatra.pin.ui.PinConfigView;
import org.cysatra.pin.ui.ToolUIConfigParaments;
import org.cysatra.pin.ui.ToolUIConstant;
import org.cysatra.pin.util.ChipElementsUtil;
import org.cysatra.pin.util.ViewUtil;
import org.eclipse.jface.action.Action;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class DrawChipAction extends Action {
	private ChipView chipView;
	
	public void run() {
		PinConfigView pinConfigView = (PinConfigView) ViewUtil
				.getViewPart("org.cysatra.pinConfigProject.rcp.view");
		// The chip view is kept in the field and used for the rest of run.
		this.chipView = pinConfigView.getTargetChipView();
		
		///////////////////设置封装属性///////////////
		//左右上下引脚个数
		int horizontalPinCount = 25;//50/2
		int verticalPinCount = 25;//50/2
		ChipPackage chipPackage=new ChipPackage();
		chipPackage.packageType=ToolUIConstant.QFN_CHIP_PACKAGE;//封装的类型，QFP或者BGA
		//引脚的 横 纵  向引脚个数
		chipPackage.horizontalPinCount=horizontalPinCount;  //封装横向引脚数目
		chipPackage.verticalPinCount=verticalPinCount;      //封装纵向引脚数目
		chipPackage.cornerRadius=ToolUIConfigParaments.CHIP_CORNER_RADIUS;//引脚边角的弧度
		chipPackage.chipPackageOrientation=ToolUIConstant.Orientation.LeftUp;
				
		// 引脚的宽度和长度
		chipPackage.pinWidth=ToolUIConfigParaments.CHIP_INIT_PIN_WIDTH;//引脚宽度
		chipPackage.pinLength=ToolUIConfigParaments.CHIP_INIT_PIN_LENGTH;//引脚长度
		
		//横向引脚之间的宽度   纵向引脚之间的宽度
		chipPackage.widthBetweenHorizPins=ToolUIConfigParaments.WIDTH_BETWEEN_HORIZPINS;//横向引脚之间的间距
		chipPackage.widthBetweenVeticalPins=ToolUIConfigParaments.WIDTH_BETWEEN_VERTICALPINS;//纵向引脚之间的间距
		
		//横向引脚到上下边界的距离，纵向引脚到左右边界的距离
		chipPackage.widthBetweenHorizPinEdge=ToolUIConfigParaments.WIDTH_BETWEEN_HORIZPIN_EDGE;
		chipPackage.widthBetweenVeticalPinEdge=ToolUIConfigParaments.WIDTH_BETWEEN_VERTICALPIN_EDGE;
		
		//芯片总的宽度和长度
		chipPackage.packageWidth=(chipPackage.horizontalPinCount+1)*ToolUIConfigParaments.WIDTH_BETWEEN_HORIZPINS;//封装总宽度
		// The size spans one more spacing than there are pins: 25 pins give 26 spacings per side.
		chipPackage.packageHeight=(chipPackage.verticalPinCount+1)*ToolUIConfigParaments.WIDTH_BETWEEN_VERTICALPINS;//封装总高度		
		/////////////////////////////////////////////
		
		//set chip package
		chipView.setPackage(chipPackage);
		// This is set before the schematic is built, since the IC takes its name from getChipName.
		chipView.setChipName("LPC1766");
		
		///////////初始化封装引脚////////////////
		
		//read pin info     
		Vector<IPin> pins = new Vector<IPin>();
		SAXBuilder builder = new SAXBuilder();
		Document doc = null;
		try {
			// A parse or read failure is printed and leaves doc null, which selects the
			// placeholder pins below.
			doc = builder.build(Activator.getFileInputStreamFromPluginPath("/data/LPC1766.xml"));
		} catch (JDOMException e) {
			e.printStackTrace();
			doc = null;
		} catch (IOException e) {
			e.printStackTrace();
			doc = null;
		}

		if (doc != null) {// parse pin info
			Element root = doc.getRootElement();
			pins = new Vector<IPin>(ChipElementsUtil.getPinsFromXML(root));
		} else {// minimum Drawing
			// The fallback makes 48 pins named pin1 to pin48, indexed 0 to 47, each with an empty
			// tip.
			for (int i = 0; i < 48; ++i) { // initialize pins
				Pin pin = new Pin();
				pin.setName("pin" + Integer.toString(i + 1));
				pin.setTip("");
				pin.setIndex(i);
				pin.setCoordinate(Integer.toString(i));
				pins.add(pin);
			}
		}
		
		chipView.setPins(pins);
		// The same Vector goes to both calls and is later read to fill the function index.
		chipView.bindPinsToPeripheral(pins);

		// The configuration side reads the chip through its schematic: one IC with one catalog of
		// the peripherals, and every function named in a pin's tip indexed to that pin.
		IC ic = new IC(chipView.getChipName());
		Catalog catalog = new Catalog("Peripherals");
		// Adds one Peripheral for each name in PinConfigDataSource.peripheralNames, all in a
		// single catalog.
		for (String peripheralName : PinConfigDataSource.peripheralNames) {
			catalog.getPeripherals().add(new Peripheral(peripheralName));
		}
		ic.getCatalogs().add(catalog);
		for (IPin pin : pins) {
			// Splitting on "/" turns a tip "A/B" into A and B; an empty tip yields one empty name.
			for (String functionName : pin.getTip().split("/")) {
				// Pins are visited in order, so for a function name listed on several pins, the
				// last of those pins is put last.
				ic.getIndex().getFunctionMap().put(functionName, new Function(pin.getPinIndex()));
			}
		}
		Schematic schematic = new Schematic();
		schematic.getChips().add(ic);
		// The schematic is published only after the IC, catalog and index are complete.
		Controller.getDefault().setSchematic(schematic);
	}
}
