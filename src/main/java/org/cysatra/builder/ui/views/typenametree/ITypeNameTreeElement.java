/*
 * Node contract the viewer relies on for text, parent, children and leaf checks.
 */
package org.cysatra.builder.ui.views.typenametree;

/**
 * 每个树形控件中的节点元素都必须实现此虚类
 */
public interface ITypeNameTreeElement {
	public boolean hasChildren();
	public ITypeNameTreeElement getParent();
	public String getText();
	public ITypeNameTreeElement[] getChildren();
}
