package org.cysatra.pin.util;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads text files with one line break, enter, whatever the file's own line endings.
 */
public class FileUtil {

	/** The line break that the parsers split on and the code generator writes. */
	public static final String enter = "\n";

	/**
	 * Returns the file's text with every line, the last one too, ended by enter.
	 */
	public static StringBuffer readFile(String fileName) throws IOException {
		return TemplateFileUtil.readFile(new FileInputStream(fileName));
	}
}
