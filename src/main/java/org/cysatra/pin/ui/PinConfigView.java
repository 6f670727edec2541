/*
 * Eclipse view that splits its area with a sash, 30 to 70, into a grid of peripheral labels and a
 * scrollable ChipView. For each name in the data source's peripheral list it creates a Peripheral
 * model and a label. The model is both set as the label's data and kept in the peripherals list
 * that other code reads through getPeripherals. Mouse and hover listeners are attached to every
 * label. The toolbar gets rotate and zoom actions. rotate steps the chip view through 0, 90, 180
 * and 270 degrees, and applyZoom grows the scrolled content's minimum size by the zoom level while
 * keeping the scroll position centered.
 */
package org.cysatra.pin.ui;

import java.util.ArrayList;
import java.util.List;

import org.cysatra.pin.actions.RotateAction;
import org.cysatra.pin.actions.ZoomInAction;
import org.cysatra.pin.actions.ZoomOutAction;
import org.cysatra.pin.database.PinConfigDataSource;
import org.cysatra.pin.listener.PeripheralLabelMouseTrackListener;
import org.cysatra.pin.listener.PeripheralLabelSelectListener;
import org.cysatra.pin.model.IPeripheral;
import org.cysatra.pin.model.Peripheral;
import org.cysatra.pin.rcp.SWTResourceManager;
import org.cysatra.pin.util.ImageFactory;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.part.ViewPart;

/**
 * 引脚分配的布局类
 */
public class PinConfigView extends ViewPart{

	/** Compoment的ID */
	public static final String ID = "org.cysatra.pinConfigProject.rcp.view"; //$NON-NLS-1$

	/** 外设图和引脚图的显示框架 */
	private SashForm form;

	/** 外设图显示部分 */
	private Composite peripheralComposite;

	/** 引脚图空间显示部分 */
	private ScrolledComposite chipPinGraphScrolledComposite;
	
	private ChipView targetChipView;
	
	/**
	 * Empty until createPartControl fills it in the order of the data source's names.
	 */
	private List<IPeripheral> peripherals = new ArrayList<IPeripheral>();

	/**
	 * Zoom level in 20% steps; applyZoom raises negative values to 0, but setZoomSize does not
	 * check them.
	 */
	private int zoomSize;

	/**
	 * 取得外设列表
	 * 
	 * @return 外设列表
	 */
	public List<IPeripheral> getPeripherals() {
		return peripherals;
	}
	
	/**
	 * 取得引脚图显示空间
	 * 
	 * @return 引脚图显示空间
	 */
	public ChipView getTargetChipView() {
		return targetChipView;
	}

	public ScrolledComposite getChipPinGraphScrolledComposite() {
		return chipPinGraphScrolledComposite;
	}

	/**
	 * 取得外设图显示控件
	 * 
	 * @return 外设图显示控件
	 */
	public Composite getPeripheralComposite() {
		return peripheralComposite;
	}

	/**
	 * 返回缩放比例
	 * 
	 * @return 比例
	 */
	public int getZoomSize() {
		return zoomSize;
	}

	/**
	 * 设置缩放比例
	 * 
	 * @param size
	 *            比例
	 */
	public void setZoomSize(int size) {
		zoomSize = size;
	}

	@Override
	public void createPartControl(Composite parent) {
		form = new SashForm(parent, SWT.SMOOTH | SWT.HORIZONTAL);
		form.setLayout(new FillLayout());

		peripheralComposite = new Composite(form, SWT.NONE);
		
		GridLayout gdlayout = new GridLayout();
		// Two columns of equal width; each label fills its cell.
		gdlayout.numColumns = 2;
		gdlayout.makeColumnsEqualWidth = true;
		
		gdlayout.verticalSpacing = 1;
		gdlayout.horizontalSpacing = 1;
		gdlayout.marginHeight = 1;
		gdlayout.marginWidth = 1;
		
		peripheralComposite.setLayout(gdlayout);
		
		peripheralComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		peripheralComposite.setBackground(new Color(null, ToolUIConfigParaments.PERIPHERAL_LIGHT_OFF_COLOR));
		
		String fontStr = "Arial";//$NON-NLS-1$
		
		for (int i = 0; i < PinConfigDataSource.peripheralNames.length; i++) {
			CLabel peripheralLabel = new CLabel(peripheralComposite, SWT.CENTER);
			
			peripheralLabel.setFont(SWTResourceManager.getFont(fontStr, 9, SWT.BOLD));
			Peripheral peripheral = new Peripheral();
			peripheral.setName(PinConfigDataSource.peripheralNames[i]);
			peripheral.setUsed(false);
			peripherals.add(peripheral);
			peripheralLabel.setBackgroundImage(ImageFactory.getPeripheralDisableImage());
			peripheralLabel.setText(PinConfigDataSource.peripheralNames[i]);
			
			peripheralLabel.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			// The same Peripheral object is stored here and in peripherals, so code that holds
			// only the label reaches the shared model.
			peripheralLabel.setData(peripheral);
			// 增加鼠标点击状态监听
			peripheralLabel.addMouseListener(new PeripheralLabelSelectListener());
			peripheralLabel.addMouseTrackListener(new PeripheralLabelMouseTrackListener());
		}

		chipPinGraphScrolledComposite = new ScrolledComposite(form, 
									SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		
		// With expanding on, the scrolled composite sizes the chip view to its client area, never
		// smaller than the minimums set below.
		chipPinGraphScrolledComposite.setExpandHorizontal(true);
		chipPinGraphScrolledComposite.setExpandVertical(true);
		chipPinGraphScrolledComposite.setAlwaysShowScrollBars(true);
		chipPinGraphScrolledComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// NO_BACKGROUND stops the platform from clearing the canvas first; ChipView paints its
		// whole area from its buffer.
		targetChipView = new ChipView(chipPinGraphScrolledComposite, SWT.NO_BACKGROUND);
		targetChipView.setBackground(new Color(null, ToolUIConfigParaments.CHIP_LIGHT_OFF_COLOR));
		
		targetChipView.setLocation(0, 0);
		chipPinGraphScrolledComposite.setContent(targetChipView);
		chipPinGraphScrolledComposite.setMinWidth(50);
		chipPinGraphScrolledComposite.setMinHeight(50);
		
		// Only an initial size: with expanding on, layout replaces it later.
		targetChipView.setSize(chipPinGraphScrolledComposite.getSize());
		
		form.setWeights(new int[] { 30, 70 });
		// A width of 0 leaves no visible divider between the two panes.
		form.setSashWidth(0);

		IToolBarManager toolBarManager = getViewSite().getActionBars().getToolBarManager();
		toolBarManager.add(new RotateAction());
		toolBarManager.add(new ZoomInAction());
		toolBarManager.add(new ZoomOutAction());
	}

	@Override
	public void setFocus() {
		form.setFocus();
	}
	
	/**
	   * Zoom in or out the chip image according to the current zoom size,
	   * keeping the scroll position centered.
	   */
	public void applyZoom() {

		ScrollBar hbar = chipPinGraphScrolledComposite.getHorizontalBar();

		ScrollBar vbar = chipPinGraphScrolledComposite.getVerticalBar();

		// -1 marks a missing bar; the saved values are only used when both bars exist.
		int hbarSelection = hbar != null ? hbar.getSelection() : -1;

		int hbarMax = hbar != null ? hbar.getMaximum() : -1;

		int vbarSelection = vbar != null ? vbar.getSelection() : -1;

		int vbarMax = vbar != null ? vbar.getMaximum() : -1;

		Rectangle size = chipPinGraphScrolledComposite.getClientArea();

		if (zoomSize < 0) {
			zoomSize = 0;
		}

		// 每级缩放增加20%的最小尺寸
		chipPinGraphScrolledComposite.setMinWidth(size.width * (5 + zoomSize) / 5);

		chipPinGraphScrolledComposite.setMinHeight(size.height * (5 + zoomSize) / 5);

		if (hbar != null && vbar != null) {

			// Half of the growth in the scroll range is added to the old selection to keep the
			// center in view. For example, selection 100 with a maximum that grows from 600 to 800
			// becomes 200. setOrigin then scrolls the content to match.
			hbar.setSelection(hbarSelection + (hbar.getMaximum() - hbarMax) / 2);

			vbar.setSelection(vbarSelection + (vbar.getMaximum() - vbarMax) / 2);

			chipPinGraphScrolledComposite.setOrigin(hbar.getSelection(), vbar.getSelection());

		}

	}

	/**
	 * 旋转当前芯片图
	 */
	public void rotate() {
		int degree = targetChipView.getRotation();
		// An angle outside the four constants is left as it is and set again unchanged.
		switch (degree) {
			case ToolUIConstant.ROTATION_0_DEGREE:{
				degree = ToolUIConstant.ROTATION_90_DEGREE;
			}break;
			
			case ToolUIConstant.ROTATION_90_DEGREE:{
				degree = ToolUIConstant.ROTATION_180_DEGREE;
			}break;
			
			case ToolUIConstant.ROTATION_180_DEGREE: {
				degree = ToolUIConstant.ROTATION_270_DEGREE;
			}break;
			
			case ToolUIConstant.ROTATION_270_DEGREE:
				degree = ToolUIConstant.ROTATION_0_DEGREE;
				break;
		}
		targetChipView.setRotation(degree);
	}

}
