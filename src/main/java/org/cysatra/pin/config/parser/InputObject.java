/*
 * Describes an input field by its value type, float, string or integer, together with the range
 * check its values must pass.
 */
package org.cysatra.pin.config.parser;

public class InputObject {

	public enum InputType {
		Float,
		String,
		Integer
	}

	private InputType type;

	/**
	 * Any IInputRange implementation; isIncluded decides whether an entered value is accepted.
	 */
	private IInputRange range;

	public InputObject(InputType type, IInputRange range) {
		this.type = type;
		this.range = range;
	}

	/**
	 * @return the type
	 */
	public InputType getType() {
		return type;
	}

	/**
	 * @return the range
	 */
	public IInputRange getRange() {
		return range;
	}

}
