/*
 * Supplies the top-level elements a viewer shows as tree roots.
 */
package org.cysatra.builder.ui.views.typenametree;

/**
 * 树形控件的输入
 */
public interface ITypeNameTreeInput {
	public ITypeNameTreeElement[] getElements();
}
