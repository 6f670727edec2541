/*
 * Workbench action that gets the generated init code from the CodeGenerator singleton, lets the
 * user choose a target file, and writes a header followed by the code. The run method needs init
 * to have stored the window, because every dialog uses its shell. A null code result is reported
 * as no configured peripheral. An exception from generating or writing is shown in an error dialog
 * and does not propagate.
 */
package org.cysatra.pin.actions;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cysatra.pinconfigproject.codeGenerator.CodeGenConstant;
import org.cysatra.pinconfigproject.codeGenerator.CodeGenerator;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Generates the init code of the selected peripherals into a C file.
 */
public class GenerateCodeAction implements IWorkbenchWindowActionDelegate {
	private IWorkbenchWindow window;

	@Override
	public void run(IAction action) {
		try {
			String code = CodeGenerator.getInstance().getGeneratedCode();
			if (code == null) {
				MessageDialog.openInformation(window.getShell(), "Generate Code", "No peripheral is configured.");
				return;
			}
			// Init.c is only the proposed name. With setOverwrite(true), the dialog asks for
			// confirmation before an existing file is replaced.
			FileDialog dialog = new FileDialog(window.getShell(), SWT.SAVE);
			dialog.setFileName("Init.c");
			dialog.setOverwrite(true);
			String fileName = dialog.open();
			// open returns null when the user cancels, and then nothing is written.
			if (fileName != null) {
				write(fileName, code);
			}
		} catch (Exception e) {
			MessageDialog.openError(window.getShell(), "Generate Code", e.toString());
		}
	}

	/**
	 * Writes the header comment, dated today, then the code.
	 */
	public static void write(String fileName, String code) throws IOException {
		// String.replace replaces every occurrence of the time placeholder with today's date in
		// yyyy-MM-dd form.
		String header = CodeGenConstant.CYSATRA_COPY_RIGHT_COMMENT.replace(CodeGenConstant.CYSATRA_COMMENT_TIME,
				new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		// Files.write creates the file or truncates it. getBytes encodes the text in the platform
		// default charset.
		Files.write(Paths.get(fileName), (header + code).getBytes());
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}
}
