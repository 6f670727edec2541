/*
 * Turns name strings into a tree input, and a tree element back into a name.
 */
package org.cysatra.builder.ui.views.typenametree;

/**
 * ITypeNameTransformStrategy的虚类
 */
public interface ITypeNameTransformStrategy {
	public ITypeNameTreeInput transform(String[] names);
	
	public String getTypeName(ITypeNameTreeElement treeElement);
}
