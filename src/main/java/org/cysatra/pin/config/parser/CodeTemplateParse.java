/*
 * Splits template text at two marker strings. The lines strictly between the begin and end marker
 * lines form the wizard description. Everything after the line holding the end marker is the C
 * code.
 */
package org.cysatra.pin.config.parser;

import java.io.IOException;
import java.io.InputStream;

import org.cysatra.pin.rcp.Activator;
import org.cysatra.pin.util.FileUtil;
import org.cysatra.pin.util.TemplateFileUtil;

public class CodeTemplateParse {
	public static String CONFIG_WIZARD_BEGIN = "config wizard begin";
	public static String CONGIG_WIZARD_END = "config wizard end";
	/**
	 * @param filePathInPlugin the file path in plugin like: /template/CMSIS-BuiltIn.h
	 * @return config wizard description content
	 */
	public static String parseOutConfigWizardDesc(String filePathInPlugin) {
		InputStream fileInputStream = Activator
				.getFileInputStreamFromPluginPath(filePathInPlugin);
		StringBuffer fileContentBuf;
		try {
			fileContentBuf = TemplateFileUtil.readFile(fileInputStream);
			String fileContent = fileContentBuf.toString();
			int indexOfConfigWizardBegin = fileContent
					.indexOf(CONFIG_WIZARD_BEGIN);
			// The description starts just past the first line break after the begin marker, which
			// leaves the marker line out.
			int configWizardDescBegin = fileContent.indexOf(FileUtil.enter,
					indexOfConfigWizardBegin) + FileUtil.enter.length();
			int indexOfConfigWizardEnd = fileContent.indexOf(CONGIG_WIZARD_END);
			String tempConfigWizard = fileContent.substring(0,
					indexOfConfigWizardEnd);
			// The description ends at the last line break before the end marker, which drops the
			// marker's own line.
			int configWizardDescEnd = tempConfigWizard
					.lastIndexOf(FileUtil.enter);
			String configWizardDesc = tempConfigWizard.substring(
					configWizardDescBegin, configWizardDescEnd);
			return configWizardDesc;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	public static String parseOutCCode(String fileContent){
		int indexOfConfigWizardEnd = fileContent.indexOf(CONGIG_WIZARD_END);
		// The C code starts just past the first line break that follows the end marker.
		int indexOfCCodeBegin = fileContent.indexOf(FileUtil.enter,
				indexOfConfigWizardEnd) + FileUtil.enter.length();
		String cCode = fileContent.substring(indexOfCCodeBegin);
		
		return cCode;
	}
}
