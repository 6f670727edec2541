/*
 * Checks a value against numeric bounds, comparing only when the value and both bounds are all
 * Integer or all Float.
 */
package org.cysatra.pin.config.parser;

/**
 * Number input range (Integer or Float), start inclusive, end exclusive.
 */
public class NumberInputRange implements IInputRange {

	private Number start;
	private Number end;
	
	public NumberInputRange(Number start, Number end) {
		this.start = start;
		this.end = end;
	}
	
	@Override
	public boolean isIncluded(Object element) {
		// Integer case: with start 0 and end 10, 9 passes and 10 fails.
		if ((element instanceof Integer) && (start instanceof Integer) && (end instanceof Integer)) {
			if (((Integer)element).compareTo((Integer)start) >= 0 && ((Integer)element).compareTo((Integer)end) < 0){
				return true;
			} else {
				return false;
			}
		} else if ((element instanceof Float) && (start instanceof Float) && (end instanceof Float)) {
			if (((Float)element).compareTo((Float)start) >= 0 && ((Float)element).compareTo((Float)end) < 0){
				return true;
			} else {
				return false;
			}
		} else {
			// Mixed kinds, such as an Integer checked against Float bounds, or a null element,
			// give false.
			return false;
		}
	}
	
}
