/*
 * Workbench action delegate whose run only opens a fixed information dialog with no parent shell;
 * its selection, init and dispose hooks do nothing.
 */
package org.cysatra.pin.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class SetPreferenceAction implements IWorkbenchWindowActionDelegate {


	@Override
	public void run(IAction action) {
		// The message is joined from constant strings with a newline.
		MessageDialog.openInformation(null, "软件参数设置-配置界面还未实现",	"设置用户的使用个人偏好，也就是软件参数"+"\n"+"可以设置各种肤色，芯片绘制的各种参数，比如管脚长短 粗细  管脚密度 管脚颜色"+","+"开灯颜色，关灯颜色 等等.........");
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void init(IWorkbenchWindow window) {
		
	}

}
