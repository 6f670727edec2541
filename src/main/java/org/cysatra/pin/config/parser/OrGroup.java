package org.cysatra.pin.config.parser;

/**
 * A group whose enabled items' code slices are joined with '|' into one code.
 */
public class OrGroup extends Group {

	private String code;

	private String defaultValue;

	public OrGroup(String name, String code, String defaultValue) {
		super(name);
		this.code = code;
		this.defaultValue = defaultValue;
	}

	public String getCode() {
		return code;
	}
}
