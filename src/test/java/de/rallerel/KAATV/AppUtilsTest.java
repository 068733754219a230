/*
 * Checks AppUtils.isWithinTwoWeeks on Unix seconds: 13 days back is inside, while 15 days back and
 * one hour ahead are outside. The one-day margins keep the test away from the exact boundary.
 */
package de.rallerel.KAATV;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppUtilsTest {

	@Test
	public void theArchiveHoldsTheLastTwoWeeks() {
		long now = System.currentTimeMillis() / 1000;
		assertTrue(AppUtils.isWithinTwoWeeks(now - 13 * 24 * 3600));
		assertFalse(AppUtils.isWithinTwoWeeks(now - 15 * 24 * 3600));
		assertFalse(AppUtils.isWithinTwoWeeks(now + 3600));
	}
}
