/*
 * Fixes the formats of TimeOperations: seconds shown as zero-padded hours:minutes:seconds, where
 * 90059 gives 25:00:59 because hours do not wrap at 24, and round numbers padded to three digits.
 */
package com.lanvatix.timertogo.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeOperationsTest {

	@Test
	public void clockIsPaddedHoursMinutesSecondsAndHoursDoNotWrap() {
		assertEquals("00:00:00", TimeOperations.getMinSec(0L));
		assertEquals("01:02:05", TimeOperations.getMinSec(3725L));
		assertEquals("25:00:59", TimeOperations.getMinSec(90059L));
	}

	@Test
	public void roundIsPaddedToThreeDigits() {
		assertEquals("007", TimeOperations.getRound(7));
		assertEquals("042", TimeOperations.getRound(42));
		assertEquals("123", TimeOperations.getRound(123));
	}
}
