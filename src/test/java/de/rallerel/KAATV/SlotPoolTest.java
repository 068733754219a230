/*
 * Exercises SlotPool's favourite slots: taking a free one, finding and releasing it, placing a
 * value at a given slot, and refusing a value once every slot is taken.
 */
package de.rallerel.KAATV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SlotPoolTest {

	@Test
	public void favouriteSlotsAreTakenFoundFreedAndAFullPoolRefuses() {
		SlotPool pool = SlotPool.getInstance();
		assertFalse(pool.isFull());

		assertTrue(pool.addValue(101));
		assertTrue(pool.contains(101));
		int slot = pool.findSlotIndex(101);
		// Slots run from 1 to 12, so an automatically chosen slot must fall in that range.
		assertTrue(slot >= 1 && slot <= 12);
		pool.release(101);
		assertFalse(pool.contains(101));
		assertEquals(-1, pool.findSlotIndex(101));

		// the server's slot numbers, as the favourites reply sets them
		assertTrue(pool.setSlot(3, 42));
		assertEquals(3, pool.findSlotIndex(42));
		assertFalse(pool.setSlot(13, 43));

		// Adds ids until isFull reports true; 42 still holds slot 3 here.
		for (int id = 200; !pool.isFull(); id++)
			assertTrue(pool.addValue(id));
		assertFalse(pool.addValue(300));
		assertFalse(pool.contains(300));
	}
}
