/*
 * Mutable tree node holding text, a parent link and an ordered child list, grown by add from a
 * list of path segments.
 */
package org.cysatra.builder.ui.views.typenametree;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的树形数据模型，包含文本结构以及父子节点的关系
 */
public class TypeNameTreeElement implements ITypeNameTreeElement {
	
	private String fText;
	private TypeNameTreeElement fParent;
	private List<TypeNameTreeElement> fTypeNameTreeElementList;

	
	public TypeNameTreeElement(String text, TypeNameTreeElement parent) {
		this.fText = text;
		this.fParent = parent;
		this.fTypeNameTreeElementList = new ArrayList<TypeNameTreeElement>();
	}

	public ITypeNameTreeElement[] getChildren() {
		return fTypeNameTreeElementList.toArray(new ITypeNameTreeElement[0]);
	}

	public ITypeNameTreeElement getParent() {
		return fParent;
	}

	public String getText() {
		return fText;
	}

	public boolean hasChildren() {
		return !fTypeNameTreeElementList.isEmpty();
	}

	/**
	 * Consumes textList from the front, so the caller's list ends empty; each segment reuses a
	 * matching child or appends a new one, then recurses. Adding [A, B] then [A, C] gives one A
	 * with children B and C.
	 */
	public void add(List<String> textList) {
		if (textList.isEmpty()) {
			return;
		}
		String firstText = textList.remove(0);
		TypeNameTreeElement node = contains(firstText);
		if (node == null) {
			node = addChild(firstText);
		}
		node.add(textList);
	}
	
	private TypeNameTreeElement contains(String firstText) {
		for (TypeNameTreeElement myTreeElement : fTypeNameTreeElementList) {
			// Matching ignores case and takes the first hit, so "c" merges into an existing "C".
			if (myTreeElement.getText().equalsIgnoreCase(firstText)) {
				return myTreeElement;
			}
		}
		return null;
	}
	
	private TypeNameTreeElement addChild(String text) {
		TypeNameTreeElement child = new TypeNameTreeElement(text, this);
		fTypeNameTreeElementList.add(child);
		return child;
	}
}
