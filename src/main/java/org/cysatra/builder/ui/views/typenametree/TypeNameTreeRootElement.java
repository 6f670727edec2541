/*
 * Root node with null text and no parent, whose children serve as the viewer's top-level elements.
 */
package org.cysatra.builder.ui.views.typenametree;

/**
 * 作为树形控件输入用的根数据节点
 */
public class TypeNameTreeRootElement extends TypeNameTreeElement implements
		ITypeNameTreeInput {

	public TypeNameTreeRootElement() {
		super(null, null);
	}
	
	public ITypeNameTreeElement[] getElements() {
		return getChildren();
	}
	
}
