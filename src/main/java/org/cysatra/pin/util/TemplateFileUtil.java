package org.cysatra.pin.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class TemplateFileUtil {

	/**
	 * Reads the stream to its end and closes it; every line is ended by FileUtil.enter.
	 */
	public static StringBuffer readFile(InputStream inputStream) throws IOException {
		StringBuffer content = new StringBuffer();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				content.append(line).append(FileUtil.enter);
			}
		}
		return content;
	}
}
