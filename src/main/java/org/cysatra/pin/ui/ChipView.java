/*
 * Canvas that draws a chip package outline and its pins, and can rotate the drawing in 90-degree
 * steps. Callers pass in a ChipPackage, pins and highlight pins through setters, and the setters
 * request a redraw. paintControl draws into a cached off-screen image. It first fits a scaled
 * package rectangle into the client area, then fills the cut-corner outline and an orientation
 * mark. Pin placement and pin drawing are left to the IPackageDraw drawer. The rotation is stored
 * both here and in the drawer, so a drawer that setPackage replaces starts with the current angle.
 */
package org.cysatra.pin.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.cysatra.pin.model.ChipPackage;
import org.cysatra.pin.model.CommonPackage;
import org.cysatra.pin.model.IPackageDraw;
import org.cysatra.pin.model.IPeripheral;
import org.cysatra.pin.model.IPin;
import org.cysatra.pin.model.Peripheral;
import org.cysatra.pin.util.ViewUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * 绘制Chip的封装图,以及绘制Pin的定义,可以通过setRotation来实现旋转功能.
 */
public class ChipView extends Canvas implements PaintListener {
	
	/**
	 * Only stored and returned; painting does not read it.
	 */
	private String targetChipName;
	
	/**
	 * Searched by getPinThroughIndex; null until setPins is called.
	 */
	private Collection<IPin> pins;
	
	private Collection<IPin> highlightPins;

	private ChipPackage chipPackage;

	/**
	 * Eight x,y pairs of the cut-corner outline, going clockwise on screen from the left end of
	 * the top edge. updateChipPackagePaintPoints rewrites them on every paint.
	 */
	private int[] packageBoundaryPoints = new int[16];
	
	/**
	 * Recomputed on every paint, then read by the outline and mark drawing.
	 */
	private Rectangle packageRect;

	/**
	 * Pixels per package unit, set by getPackageCenterRectangle and never below 0.01.
	 */
	private double packageScale;

	private int rotation = ToolUIConstant.ROTATION_0_DEGREE;
	
	/**
	 * Replaced by setPackage for some package types; getRotation prefers the drawer's angle when a
	 * drawer exists.
	 */
	private IPackageDraw packageDrawer = new CommonPackage(this);

	/**
	 * <p>构造方法，在构造方法中注册绘图监听器。</p>
	 * 
	 * @param parent 父组件
	 * @param style 样式
	 */
	public ChipView(Composite parent, int style) {
		super(parent, style);
		addPaintListener(this);
		// The last off-screen image goes with the widget.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				// This is the same key under which paintControl stores the buffer, so the last
				// buffer is released along with the widget.
				Image image = (Image) getData("double-buffer-image");
				if (image != null)
					image.dispose();
			}
		});
	}

	/**
	 * <p>绘图监听操作
	 * 
	 * @param e 绘图事件，里面有绘图用到的各种工具。
	 */
	@Override
	public void paintControl(PaintEvent e) {
		
		//为了防止闪烁先建立缓冲区
		Image image = (Image) this.getData("double-buffer-image");
		// The off-screen image is kept on the widget and rebuilt only when the widget size
		// changes, so unchanged repaints reuse it; the replaced one is disposed.
		if (image == null 
				|| image.getBounds().width != getSize().x 
				|| image.getBounds().height != getSize().y) {
			if (image != null)
				image.dispose();
			image = new Image(e.display, getSize().x, getSize().y);
			setData("double-buffer-image", image);
		}
		// The buffer takes the paint GC's colours and font and is cleared to the background
		// colour, so nothing from the previous frame shows through.
		GC imageGC = new GC(image);
		imageGC.setBackground(e.gc.getBackground());
		imageGC.setForeground(e.gc.getForeground());
		imageGC.setFont(e.gc.getFont());
		imageGC.fillRectangle(image.getBounds());
		//为了使操作对缓冲区起作用，将PaintEvent内的GC换成缓冲区GC
		GC oldGC = e.gc;
		// The helpers and the drawer all draw through e.gc, so swapping it sends their output into
		// the buffer without any change on their side.
		e.gc = imageGC;
		
		try {
			// creates the area rectangle 用于存放芯片和引脚区域
			Rectangle rect = getClientArea();

			// 判断是否选择了芯片，并显示
			if (chipPackage == null) {
				drawIfNoChipSelected(e);
				// The finally block still runs after this return, so the "No Chip Selected" text
				// reaches the screen.
				return;
			}
			//设置芯片封装所占区域的矩形(主要是计算出缩放比)
			packageRect = getPackageCenterRectangle(rect);
			// Must come after getPackageCenterRectangle, which sets packageScale and packageRect
			// used here.
			updateChipPackagePaintPoints(packageRect);
			//绘制封装图
			drawPackage(e);
			//计算引脚坐标
			packageDrawer.caculatePinLocations(chipPackage, packageScale, packageRect);
			//调用绘图对象绘制
			packageDrawer.draw(e);
			//绘制引脚
			packageDrawer.drawPins(e);
			
		}finally {
			//必须放在所有GC操作后面
			e.gc = oldGC;
			// The whole buffer is copied at the origin. Only the buffer GC is disposed; the image
			// is kept for the next paint.
			e.gc.drawImage(image, 0, 0);
			imageGC.dispose();
		}
	}

	/**
	 * <p>如果没有选择芯片，则只绘制“文本未选择芯片”的文字。
	 * 
	 * @param e 绘图事件，里面有绘图用到的各种工具。
	 */
	private void drawIfNoChipSelected(PaintEvent e) {
		Rectangle rect = this.getClientArea();
		e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_RED));

		String tip = "No Chip Selected";
		Point extent = e.gc.textExtent(tip);
		// Centers the text: half its extent is subtracted from the middle of the client area on
		// each axis.
		e.gc.drawText(tip, rect.x + rect.width / 2 - extent.x / 2, rect.y
				+ rect.height / 2 - extent.y / 2);
	}

	/**
	 * <p>获取当前选中的芯片型号。
	 * 
	 * @return 返回当前选择的芯片型号。
	 */
	public String getChipName() {
		return targetChipName;
	}

	/**
	 * <p>设置当前选择的型号</p>
	 * 
	 * @param cpuName 型号名称
	 */
	public void setChipName(String cpuName) {
		this.targetChipName = cpuName;
		this.redraw();
	}

	/**
	 * 通过index找到对应的pin.
	 * @param index 从0开始的序号,引脚编号从1开始
	 * @return 找到的pin,没有则为null
	 */
	public IPin getPinThroughIndex(int index) {
		// Turns the 0-based argument into the 1-based pin number, so index 0 finds the pin whose
		// getPinIndex is 1. The first match in iteration order wins, and null is returned when
		// nothing matches.
		index = index + 1;
		if(this.pins != null) {
			for(IPin pin : this.pins){
				if(pin.getPinIndex() == index) {
					return pin;
				}
			}
		}
		return null;

	}

	/**
	 * <p>
	 * 将最外部的矩形修改为适合当前的Chip封装的形状，并摆放在中心。
	 * 
	 * @param rect
	 *            最外部的矩形区域
	 * @var this.packageScale 最终Chip封装图同原始比较得到的比例尺
	 * @return rect 修改后的矩形大小
	 */
	private Rectangle getPackageCenterRectangle(Rectangle rect) {
		// Works on a copy, so the caller's rectangle is left unchanged.
		Rectangle packageRect = new Rectangle(rect.x, rect.y, rect.width, rect.height);
		
		//说明Package为空
		if (chipPackage == null) {
			return packageRect;
		}
		
		double rotatedPackageWidth;
		double rotatedPackageHeight;
		
		// At 0 and 180 degrees the package keeps its width and height; at 90 and 270 they are
		// swapped. Any other value uses the height for both sides, giving a square.
		switch (rotation) {
		case ToolUIConstant.ROTATION_0_DEGREE:
		case ToolUIConstant.ROTATION_180_DEGREE:{
			rotatedPackageWidth = chipPackage.packageWidth;
			rotatedPackageHeight = chipPackage.packageHeight;
		} break;

		case ToolUIConstant.ROTATION_90_DEGREE:
		case ToolUIConstant.ROTATION_270_DEGREE:{
			rotatedPackageWidth = chipPackage.packageHeight;
			rotatedPackageHeight = chipPackage.packageWidth;
		} break;

		default: {
			rotatedPackageWidth = chipPackage.packageHeight;
			rotatedPackageHeight = chipPackage.packageHeight;
		}break;
		}

		// 下面芯片封装图的缩放，保证放在指定的矩形内。(按比例)
		// 60 是为四周预留的像素
		
		int drawerSpace = packageDrawer != null ? packageDrawer.getNeededSpaceAroundPackage(-1) : 0;
		// The first pass takes the pin length as raw pixels. Example: a 600x400 area, a 10x10
		// package, pinLength 1 and no drawer space give min(53.8, 33.8) = 33.8.
		double widthScale = (rect.width - chipPackage.pinLength * 2.0 
									- 60.0 - drawerSpace) / rotatedPackageWidth ;
		double heightScale = (rect.height - chipPackage.pinLength * 2.0 
									- 60.0 - drawerSpace) / rotatedPackageHeight;
		packageScale = Math.min(heightScale, widthScale);
		
		//用第一次得到的缩放比换算引脚长度后再算一次
		widthScale = (rect.width - chipPackage.pinLength * packageScale * 2.0 
				- 60.0 - drawerSpace) / rotatedPackageWidth ;
		heightScale = (rect.height - chipPackage.pinLength * packageScale * 2.0 
				- 60.0 - drawerSpace) / rotatedPackageHeight;
		packageScale = Math.max(0.01, Math.min(heightScale, widthScale));
		
		
		// Continuing the example: floor(27.24 * 10) = 272, so the package rectangle is 272x272.
		packageRect.width = (int) Math.floor(packageScale * rotatedPackageWidth);
		packageRect.height = (int) Math.floor(packageScale * rotatedPackageHeight);

		// 摆放在中心
		packageRect.x = (rect.width - packageRect.width) / 2;
		packageRect.y = (rect.height - packageRect.height) / 2;

		return packageRect;
	}

	/**
	 * 设置芯片外形的弧角的坐标。
	 * rect,准备绘制图形的矩形
	 * packageBoundaryPoints依次存放缺角矩形的8个顶点
	 */
	void updateChipPackagePaintPoints(Rectangle rect) {
		// 设置每个角弧度半径
		int cornerLength = (int) Math.floor(chipPackage.cornerRadius * packageScale);
		
		packageBoundaryPoints[0] = rect.x + cornerLength;
		packageBoundaryPoints[1] = rect.y;
		
		packageBoundaryPoints[2] = rect.x + rect.width - cornerLength;
		packageBoundaryPoints[3] = rect.y;
		
		packageBoundaryPoints[4] = rect.x + rect.width;
		packageBoundaryPoints[5] = rect.y + cornerLength;
		
		packageBoundaryPoints[6] = rect.x + rect.width;
		packageBoundaryPoints[7] = rect.y + rect.height - cornerLength;
		
		packageBoundaryPoints[8] = rect.x + rect.width - cornerLength;
		packageBoundaryPoints[9] = rect.y + rect.height;
		
		packageBoundaryPoints[10] = rect.x + cornerLength;
		packageBoundaryPoints[11] = rect.y + rect.height;
		
		packageBoundaryPoints[12] = rect.x;
		packageBoundaryPoints[13] = rect.y + rect.height - cornerLength;
		
		packageBoundaryPoints[14] = rect.x;
		packageBoundaryPoints[15] = rect.y + cornerLength;
	}

	private void drawPackage(PaintEvent e) {
		drawPackageSides(e);
		drawChipDirectionCircleMark(e);
	}

	/**
	 * 绘制器件的轮廓
	 */
	private void drawPackageSides(PaintEvent e) {
		// 设置绘制封装外形的颜色
		//下面用Polygon画缺角的矩形
		
		e.gc.setBackground(new Color(null, getPackageColor()));
		
		// The polygon and the round rectangle are filled in the same colour, so the visible
		// outline is their union.
		e.gc.fillPolygon(packageBoundaryPoints);
		
		//圆角的直径取缺角的水平长度
		int arcWith = Math.abs(packageBoundaryPoints[0] - packageBoundaryPoints[14]);
		e.gc.fillRoundRectangle(packageRect.x, packageRect.y, packageRect.width, packageRect.height, 
								arcWith, arcWith);
	}

	/**
	 * 为芯片封装外围加上一个‘标记点’形状的定位特征,现在暂且先画一个圆
	 */
	private void drawChipDirectionCircleMark(PaintEvent e) {
		int x = 0;
		int y = 0;
		
		// 标记圆点的大小
		int chipDirectionCircleMarkSize = (int) Math.floor(CIRCLE_MARK_SIZE * packageScale);
		int circleMarkXStartoffset = (int) Math.floor(chipPackage.widthBetweenHorizPinEdge * packageScale);
		int circleMarkYStartoffset = circleMarkXStartoffset;
		
		
		// fillArc takes the top-left corner, so for marks on the right or bottom the start is
		// moved back twice the offset from the far edge. The X and Y offsets are equal, so
		// swapping them between the RightUp and LeftDown cases changes nothing. Any other value
		// leaves the mark at 0,0.
		switch (chipPackage.chipPackageOrientation) {
		case LeftUp: {
			// 标记点在左上角
			x = packageRect.x + circleMarkXStartoffset;
			y = packageRect.y + circleMarkYStartoffset;
		}break;

		case RightUp: {
			// 标记点在右上角
			x = packageRect.x + packageRect.width - 2 * circleMarkYStartoffset;
			y = packageRect.y + circleMarkXStartoffset;
		}break;

		case RightDown: {
			// 标记点在右下角
			x = packageRect.x + packageRect.width - 2 * circleMarkXStartoffset; 
			y = packageRect.y + packageRect.height - 2 * circleMarkYStartoffset;

		}break;

		case LeftDown:{
			// 标记点在左下角
			x = packageRect.x + circleMarkYStartoffset;
			y = packageRect.y + packageRect.height - 2 * circleMarkXStartoffset;
		}break;

		default:
			break;
		}

		// 设置绘制颜色(要是灰色)
		e.gc.setBackground(new Color(null, new RGB(192, 192, 192)));
		e.gc.fillArc(x, y, chipDirectionCircleMarkSize + 1, chipDirectionCircleMarkSize + 1, 0, 360);
	}

	/**
	 * <p>获取当前Chip应该使用的颜色。
	 * 
	 * @return 当前器件的颜色
	 */
	private RGB getPackageColor() {
		// Uses the drawer's colour when it gives one, otherwise the configured default.
		RGB color = null;
		if (packageDrawer != null) {
			color = packageDrawer.getPackageColor();
		}
		if (color == null) {
			color = ToolUIConfigParaments.PACKAGE_COLOR;
		}
		return color;
	}

	/**
	 * <p>设置芯片的封装形式，这里主要是选择使用哪个绘图对象。（例如，器件的形状，引脚的形状等）
	 * 
	 * @param cpuPackage 器件封装数据结构体，在里面存放了器件的引脚信息。
	 */
	public void setPackage(ChipPackage cpuPackage) {
		this.chipPackage = cpuPackage;

		// A null package is stored without a redraw; the next paint then shows the "No Chip
		// Selected" text.
		if (cpuPackage == null) {
			return;
		}

		// 根据不同的封装类型选择不同的绘图方式
		switch (cpuPackage.packageType) {
		case ToolUIConstant.QFN_CHIP_PACKAGE:
			if (packageDrawer == null || !(packageDrawer instanceof CommonPackage)) {
				packageDrawer = new CommonPackage(this);
				packageDrawer.setRotation(rotation);
			}
			break;
		case ToolUIConstant.BGA_CHIP_PACKAGE:
			break;
		default:
			packageDrawer = new CommonPackage(this);
			packageDrawer.setRotation(rotation);
			break;
		}

		this.redraw();
	}

	/**
	 * <p>将引脚数据传给当前显示的芯片，可用于各种状态信息的绘制。
	 * 
	 * @param pins 引脚数据。
	 */
	public void setPins(Collection<IPin> pins) {
		this.pins = pins;
		
		this.redraw();
	}

	
	/**
	 * <p>获取当前指定的旋转角度。
	 * 
	 * @return 返回当前的旋转角度。
	 */
	public int getRotation() {
		// The drawer's angle is preferred; the field is only the fallback when there is no drawer.
		return packageDrawer == null ? rotation : packageDrawer.getRotation();
	}

	/**
	 * <p>设置旋转角度，并传递到相关的对象中。
	 * 
	 * @param rotation 新的旋转角度
	 */
	public void setRotation(int rotation) {
		if(packageDrawer != null) {
			packageDrawer.setRotation(rotation);
		}
		//记录当前的rotation便于切换不同的chip时使用
		this.rotation = rotation;
		this.redraw();
	}
	
	/**
	 * <p>获取当前高亮的引脚。
	 * 
	 * @return 返回高亮引脚集合。
	 */
	public Collection<IPin> getHighlightPins() {
		return highlightPins;
	}
	
	/**
	 * <p>获取当前的芯片封装。
	 * 
	 * @return 返回芯片封装。
	 */
	public ChipPackage getChipPackage() {
		return chipPackage;
	}
	
	/**
	 * <p>设置需要高亮的引脚。如果当前没有需要高亮的引脚则设为null
	 * 
	 * @param pinsNeedToHighlight 高亮引脚集合。
	 */
	public void setHighlightPins(Collection<IPin> pinsNeedToHighlight) {
		// A redraw happens when the set differs from the previous one, the first set included;
		// the drawer is always updated.
		boolean redr = highlightPins == null || !highlightPins.equals(pinsNeedToHighlight);

		highlightPins = pinsNeedToHighlight;

		if (packageDrawer != null) {
			packageDrawer.setPinsHighlight(pinsNeedToHighlight);
		}

		if (redr) {
			this.redraw();
		}
	}

	/**
	 * <p>将引脚随机地映射到外设上（用于调试）。
	 * 
	 * @param pins 所有器件的引脚集合。
	 */
	public void bindPinsToPeripheral(Vector<IPin> pins) {
		// Expects ViewUtil to return the PinConfigView instance; the peripheral list is taken from
		// that view.
		PinConfigView pinConfigView = (PinConfigView) ViewUtil.getViewPart(PinConfigView.ID);

		List<IPeripheral> peripherals = pinConfigView.getPeripherals();

		int pinCount = pins.size();

		//给每个外设随机分配引脚
		for (IPeripheral peripheral : peripherals) {
			Collection<IPin> peripheralPins = new ArrayList<IPin>();
			// 取得有多少个引脚与每个外设有关系
			int peripheralPinCount = (int)(Math.random() * 20 + 8);
			for (int i = 0; i < peripheralPinCount; i++) {
				// 从pin脚随机取得一些与外设有关系
				//因为第一个pin脚net是未使用的所以不能0出现
				int pinIndex = (int)Math.round((Math.random() * (pinCount - 2)) + 1);
				peripheralPins.add(pins.get(pinIndex));
			}
			((Peripheral)peripheral).setPeripheralPins(peripheralPins);
		}
	}

	/** 方向标记圆点相对比例尺的大小 */
	private static final double CIRCLE_MARK_SIZE = 0.5;

}
