package org.cysatra.builder.ui.views.typenametree;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Path;

/**
 * 默认的输入策略
 * 输入一系列以反向阶层模型格式来表达的字符串来生成相应的树形数据模型
 * 例如以下输入数据
 * /Programming Language/Assembly
 * /Programming Language/C
 * /Programming Language/C/Real-time System/(Select Me!)
 * /Programming Language/C++
 * /Programming Language/C++/IEC Standard EC 61491/(Select Me!)
 * /Programming Language/C++/Kernel/(Select Me!)
 * /Programming Language/C++/Library/(Select Me!)
 * /Programming Language/Java/Virtual Machine/(Select Me!)
 * /Programming Language/Java/Manager/(Select Me!)
 * 可通过transform(String[] typeNames)函数构造出该模型的树形数据模型
 */
public class TypeNameTransformStrategy implements ITypeNameTransformStrategy {
	/**
	 * Walks up to the root, putting "/" and each text in front. The root's null text adds nothing,
	 * so "C" under "Programming Language" gives "/Programming Language/C".
	 */
	public String getTypeName(ITypeNameTreeElement treeElement) {
		StringBuffer typNameBuffer = new StringBuffer();
		while (treeElement != null) {
			if (treeElement.getText() != null) {
				typNameBuffer.insert(0, new StringBuilder("/").append(treeElement.getText()));
			}
			treeElement = treeElement.getParent();
		}
		return typNameBuffer.toString();
	}

	public ITypeNameTreeInput transform(String[] typeNames) {
		TypeNameTreeRootElement root = new TypeNameTreeRootElement();
		for (String typeName : typeNames) {
			List<String> textList = new ArrayList<String>();
			// Path splits the name into segments. A name with no segments adds nothing, and names
			// with equal leading segments share those nodes.
			Path path = new Path(typeName);
			for (int i = 0; i < path.segmentCount(); i++)  {
				textList.add(path.segment(i));
			}
			root.add(textList);
		}
		return root;
	}
	
}
