package org.cysatra.pin.config.parser;

/**
 * A group whose enabled items' code slices are joined with '|' into one code.
 */
public class OrGroup extends Group {

	private String code;

	/**
	 * The default is not kept: an or group's value is derived from its items' values.
	 */
	public OrGroup(String name, String code, String defaultValue) {
		super(name);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
