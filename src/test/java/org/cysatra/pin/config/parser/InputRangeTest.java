/*
 * Checks the bounds and type matching of the number and string input ranges.
 */
package org.cysatra.pin.config.parser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The ranges that decide which typed values the configuration tree accepts. */
public class InputRangeTest {

	@Test
	public void numberRangeIncludesItsStartAndExcludesItsEnd() {
		// The end is exclusive, so an end of 115201 makes 115200 the largest accepted value.
		NumberInputRange range = new NumberInputRange(1200, 115201);
		assertTrue(range.isIncluded(1200));
		assertTrue(range.isIncluded(115200));
		assertFalse(range.isIncluded(115201));
		assertFalse(range.isIncluded(1199));
	}

	@Test
	public void numberRangeRefusesAnotherNumberType() {
		// An Integer range rejects a Float, and a Float range rejects an Integer, even when the
		// value lies inside.
		assertFalse(new NumberInputRange(0, 10).isIncluded(5f));
		assertFalse(new NumberInputRange(0f, 10f).isIncluded(5));
		assertTrue(new NumberInputRange(0f, 10f).isIncluded(9.5f));
	}

	@Test
	public void stringRangeTakesOnlyStringsShorterThanItsLimit() {
		// A limit of 4 accepts at most 3 characters. A non-string value is refused.
		StringInputRange range = new StringInputRange(4);
		assertTrue(range.isIncluded("abc"));
		assertFalse(range.isIncluded("abcd"));
		assertFalse(range.isIncluded(3));
	}
}
