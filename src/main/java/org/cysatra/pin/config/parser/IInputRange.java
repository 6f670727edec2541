/*
 * A check of whether an input value lies within an allowed range.
 */
package org.cysatra.pin.config.parser;

public interface IInputRange {
	
	public boolean isIncluded(Object o);
}
