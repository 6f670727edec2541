/*
 * An immutable pair of the code slice emitted for a choice and the text shown for it. Equality and
 * hashing both use the two fields.
 */
package org.cysatra.pin.config.parser;

public class ConfigValue {

	private final String codeSlice;

	private final String displayValue;

	public ConfigValue(String codeSlice, String displayValue) {
		this.codeSlice = codeSlice;
		this.displayValue = displayValue;
	}

	/**
	 * @return the codeSlice
	 */
	public String getCodeSlice() {
		return codeSlice;
	}

	/**
	 * @return the displayValue
	 */
	public String getDisplayValue() {
		return displayValue;
	}

	public int hashCode() {
		int result = 17;
		// A null code slice hashes as 0; displayValue must be non-null here and in equals.
		result += 37 * (codeSlice == null ? 0 : codeSlice.hashCode());
		result += 37 * displayValue.hashCode();
		return result;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof ConfigValue))
			return false;

		ConfigValue value = (ConfigValue) obj;

		if (value == this)
			return true;

		// Two values with null slices are equal when their display texts match; a null slice never
		// equals a non-null one.
		if (value.getCodeSlice() == null) {
			if (getCodeSlice() == null
					&& value.getDisplayValue().equals(getDisplayValue()))
				return true;
			else
				return false;
		}

		if (value.getCodeSlice().equals(getCodeSlice())
				&& value.getDisplayValue().equals(getDisplayValue())) {
			return true;
		} else
			return false;
	}
}
