/*
 * Serializable record of one init-code template: its absolute path, its file name and the pin
 * indices of its enabled pin functions, as built by the template scan and cached on disk.
 */
package org.cysatra.pinconfigproject.enumAlgorithm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CodeTemplateAttribute implements Serializable {

	private static final long serialVersionUID = -7371302505220083255L;
	private String templateFilePathName;
	private String fileName;
	private List<String> pinList;

	public void setTemplateFilePathName(String templateFilePathName) {
		this.templateFilePathName = templateFilePathName;
	}

	public String getTemplateFilePathName() {
		return templateFilePathName;
	}


	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setPinList(List<String> pinList) {
		this.pinList = pinList;
	}

	public List<String> getPinList() {
		// With no list set, a new empty list is returned, so callers can call contains without a
		// null check; adding to that list stores nothing.
		if (pinList == null) {
			return new ArrayList<String>();
		} else {
			return pinList;
		}
	}
}
