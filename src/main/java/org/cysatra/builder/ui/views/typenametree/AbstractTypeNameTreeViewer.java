/*
 * Shows ITypeNameTreeElement hierarchies in an SWT tree and owner-draws the leaf rows. Default
 * providers read children, parent and text from the elements and take the roots from an
 * ITypeNameTreeInput. For each leaf, the EraseItem listener suppresses the native text, then the
 * PaintItem listener draws the subclass's leaf image and the label, colouring any part from the
 * first '(' on in blue.
 */
package org.cysatra.builder.ui.views.typenametree;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Base tree viewer for type names; leaf nodes are drawn with a leaf image
 */
public abstract class AbstractTypeNameTreeViewer extends TreeViewer {
	public AbstractTypeNameTreeViewer(Tree tree) {
		super(tree);
		init();
	}
	
	public AbstractTypeNameTreeViewer(Composite parent) {
		super(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		init();
	}
	
	private void init() {
		// Set during construction; later calls to setContentProvider or setLabelProvider replace
		// these defaults.
		setContentProvider(new DefaultContentProvider());
		setLabelProvider(new DefaultLabelProvider());
		Tree tree = getTree();
		tree.addListener(SWT.EraseItem, new Listener() {
			public void handleEvent(Event event) {
				TreeItem item = (TreeItem)event.item;
				Object data = item.getData();
				if (data instanceof ITypeNameTreeElement) {
					ITypeNameTreeElement typeNameElement = (ITypeNameTreeElement)data;
					if (!typeNameElement.hasChildren()) {
						// Clearing FOREGROUND stops SWT drawing a leaf's label, since the
						// PaintItem listener draws it instead.
						event.detail &= ~SWT.FOREGROUND;
				        if ((event.detail & SWT.SELECTED) != 0) {
				          event.detail &= SWT.BACKGROUND;
				        }
					}
				}
			}
		});
		tree.addListener(SWT.PaintItem, new Listener() {
			public void handleEvent(Event event) {
				TreeItem item = (TreeItem)event.item;
				Object data = item.getData();
				if (data instanceof ITypeNameTreeElement) {
					ITypeNameTreeElement typeNameTreeElement = (ITypeNameTreeElement)data;
					if (!typeNameTreeElement.hasChildren()) {
						Image leafImage = AbstractTypeNameTreeViewer.this.getLeafImage();
						event.gc.drawImage(leafImage, event.x, event.y);
						int xOffset = event.x + leafImage.getBounds().width + 2;
						// Centres the font in the row: a row height of 20 and a font height of 14
						// give event.y + 3.
						int yOffset = event.y + (item.getBounds().height - event.gc.getFontMetrics().getHeight()) / 2;
						// Trim strips the three spaces DefaultLabelProvider puts before leaf
						// labels.
						String text = item.getText().trim();
						// The two checks are independent, so text holding both characters, in
						// either order, takes this branch.
						if (text.contains("(") && text.contains(")")) {
							int index = text.indexOf('(');
							// The character just before '(' is dropped: "Kernel (Select Me!)" has
							// '(' at 7, giving "Kernel" and "(Select Me!)"; with '(' at 0, text1
							// is empty.
							String text1 = text.substring(0, Math.max(index - 1, 0));
							String text2 = text.substring(index);
							event.gc.drawText(text1, xOffset, yOffset);
							// text2 starts where text1's measured width ends, leaving no gap for
							// the dropped character.
							int xOffset2 = xOffset + event.gc.textExtent(text1).x;
							event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
							event.gc.drawText(text2, xOffset2, yOffset);
						} else {
							event.gc.drawText(text, xOffset, yOffset);
						}
				        if ((event.detail & SWT.SELECTED) != 0 && (event.detail & SWT.FOCUSED) != 0) {
				        	Point size = event.gc.stringExtent(text);
				        	// The box pads the whole trimmed label by 2 pixels on the left, 4 on
				        	// the right and 1 above.
				        	Rectangle rect = new Rectangle(xOffset - 2, yOffset - 1, size.x + 6, size.y + 1);
				        	// The box is filled with the gc's current background and outlined in
				        	// dark gray, then the label is redrawn in white in a single colour.
				        	event.gc.fillRectangle(rect);
				            event.gc.setForeground(event.display.getSystemColor(SWT.COLOR_DARK_GRAY));
				            event.gc.drawRectangle(rect);
				            event.gc.setForeground(event.display.getSystemColor(SWT.COLOR_WHITE));
				            event.gc.drawText(text, xOffset, yOffset);
				        }
					}
				}
			}
		});
	}
	
	/**
	 * Returns the image drawn before leaf type nodes
	 * @return the leaf node image
	 */
	protected abstract Image getLeafImage();
	
	/**
	 * Keeps no state of its own; the structure comes from the elements, so dispose and
	 * inputChanged have nothing to do.
	 */
	private class DefaultContentProvider implements ITreeContentProvider {
		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof ITypeNameTreeElement) {
				ITypeNameTreeElement typeNameElement = (ITypeNameTreeElement)parentElement;
				return typeNameElement.getChildren();
			}
			return new Object[0];
		}

		public Object getParent(Object element) {
			if (element instanceof ITypeNameTreeElement) {
				ITypeNameTreeElement typeNameElement = (ITypeNameTreeElement)element;
				return typeNameElement.getParent();
			}
			return null;
		}

		public boolean hasChildren(Object element) {
			if (element instanceof ITypeNameTreeElement) {
				ITypeNameTreeElement typeNameElement = (ITypeNameTreeElement)element;
				return typeNameElement.hasChildren();
			}
			return false;
		}

		public Object[] getElements(Object inputElement) {
			// Only an ITypeNameTreeInput yields roots; any other input, null included, gives an
			// empty tree.
			if (inputElement instanceof ITypeNameTreeInput) {
				ITypeNameTreeInput treeRootElement = (ITypeNameTreeInput)inputElement;
				return treeRootElement.getElements();
			}
			return new Object[0];
		}
		
		public void dispose() {
			
		}
		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			
		}
	}
	
	private class DefaultLabelProvider implements ILabelProvider {
		public Image getImage(Object element) {
			// No image is supplied here; leaf images are painted by the PaintItem listener.
			return null;
		}

		public String getText(Object element) {
			if (element instanceof ITypeNameTreeElement) {
				ITypeNameTreeElement typeNameElement = (ITypeNameTreeElement)element;
				if (typeNameElement.hasChildren()) {
					return typeNameElement.getText();
				} else {
					// Branch text is returned as is; leaves get three leading spaces, which are
					// trimmed again at paint time.
					return new StringBuilder("   ").append(typeNameElement.getText()).toString();
				}
			}
			return null;
		}

		public void addListener(ILabelProviderListener listener) {
			
		}

		public void dispose() {
			
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
			
		}
	}
}
