/*
 * Accepts only strings shorter than the limit; anything else, null included, is rejected.
 */
package org.cysatra.pin.config.parser;

/**
 * String input range.
 */
public class StringInputRange implements IInputRange {

	private int limit;
	
	public StringInputRange(int limit) {
		this.limit = limit;
	}
	
	@Override
	public boolean isIncluded(Object element) {
		if (element instanceof String) {
			// Strict: with limit 8, seven characters pass and eight fail.
			if (((String)element).length() < limit){
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
}
