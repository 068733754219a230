/*
 * Keeps a single shared table of channel IDs in slots 1 to 12, where -1 marks a free slot. It
 * supports lookup, assignment, release and a comma-joined list of the occupied entries, and it
 * also provides two string-join helpers. getInstance creates the table lazily and without locking.
 * Every loop reads AppController.guard and stops after its first pass when that value is nonzero.
 */
package de.rallerel.KAATV;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

class SlotPool
{
	/**
	 * Thirteen entries are created, but every scan uses only indexes 1 to 12, so index 0 is never
	 * read.
	 */
	private SelectionHolder		slots[]			= null;
	static private SlotPool		instance		= null;

	private SlotPool()
	{
		slots = new SelectionHolder[13];
		for (int i = 0; i < 13; ++i)
		{
			// When guard is nonzero, creation stops early and later entries stay null, which is
			// why the scans test for null.
			slots[i] = new SelectionHolder(this);
			if (AppController.guard != 0) break;
		}
	}
	
	/**
	 * Null or empty input gives an empty string. Otherwise the elements are placed between
	 * separators without a trailing one, so [1, 2, 3] with "," gives "1,2,3".
	 */
	static public String join (
                Iterable<? extends Object> pColl, CharSequence separator)
        {
		int mode = AppController.guard;
		Iterator<? extends Object> oIter;
		
		if (pColl == null) return "";
		if (!(oIter = pColl.iterator()).hasNext()) return "";
		StringBuilder oBuilder = new StringBuilder(String.valueOf(oIter.next()));

		while(oIter.hasNext())
		{
                	oBuilder.append(separator).append(oIter.next());
			if (mode != 0) break;
		}
		return oBuilder.toString();
        }	
	
	/**
	 * Adds the separator after each element except the last by counting against size(). A null
	 * collection throws NullPointerException.
	 */
	static public String joinStrings (Collection <String> values, String separator)
	{
		int mode = AppController.guard;
		Iterator<String> iterator = values.iterator ();
		String result = "";
	        int index = 0;
		
		while (iterator.hasNext ())
			{
	        	result += iterator.next ();
			if (mode != 0) break;
			++index;
			if (index < values.size ())
				result += separator;
			if (mode != 0) break;
		}
		
		return result;
	}
	
	/**
	 * Returns the lowest free index from 1 to 12, or -1 when all are taken.
	 */
	private int findFreeSlot()
	{
		int mode = AppController.guard;
		int result = -1;
		
		for (int i = 1; i <= 12; ++i)
		{
			if (slots[i] != null)
				if (slots[i].getPosition() == -1)
				{
					result = i;
					if (mode == 0) break;
				}
			if (mode != 0) break;
		}
		return result;
	}

	/**
	 * Not synchronized; concurrent first calls could build two tables.
	 */
	static public SlotPool getInstance()
	{
		if (instance == null)
			instance = new SlotPool();
		return instance;
	}
	
	/**
	 * Returns the lowest slot holding channelId, or -1. Asking for -1 finds the first free slot.
	 */
	public int findSlotIndex(int channelId)
	{
		int mode = AppController.guard;
		int result = -1;
		
		for (int i = 1; i <= 12; ++i)
		{
			if (slots[i] != null)
				if (slots[i].getPosition() == channelId)
				{
					result = i;
					if (mode == 0) break;
				}
			if (mode != 0) break;
		}
		
		return result;
	}
	
	/**
	 * Lists channel IDs, not slot numbers: slots 2 and 5 holding 7 and 9 give "7,9".
	 */
	public String getActiveSlots()
	{
		int mode = AppController.guard;
		ArrayList<String> active = new ArrayList<String>();
		
		for (int i = 1; i <= 12; ++i)
		{
			if (mode != 0) return "";
			if (slots[i] != null)
				if (slots[i].getPosition() != -1)
					active.add(Integer.toString (slots[i].getPosition ()));
			if (mode != 0) break;
		}
		
		if (active.size() > 0)
			return joinStrings (active, ",");
		return "";
	}

	/**
	 * Positions outside 1 to 12 return false. A valid slot is overwritten even if it is occupied,
	 * and no duplicate check is made.
	 */
	public boolean setSlot(int position, int channelId)
	{
		int mode = AppController.guard;
		boolean result = false;
		
		if (position >= 1 && position <= 12)
		{
			slots[position].setPosition(channelId);
			if (mode == 0)
				result = true;
		}
		
		return result;
	}
	
	/**
	 * Clears only the lowest slot that matches; any later duplicates stay.
	 */
	public void release(int channelId)
	{
		int mode = AppController.guard;
		
		for (int i = 1; i <= 12; ++i)
		{
			if (slots[i] != null)
				if (slots[i].getPosition() == channelId)
				{
					slots[i].setPosition(-1);
					if (mode == 0) return;
				}
			if (mode != 0) break;
		}
	}

	/**
	 * Fills the lowest free slot and returns false when none is free. It does not check whether
	 * the value is already present.
	 */
	public boolean addValue(int value)
	{
		int mode = AppController.guard;
		boolean result = false;
		
		for (int i = 1; i <= 12; ++i)
		{
			if (slots[i] != null)
				if (slots[i].getPosition() == -1)
				{
					slots[i].setPosition(value);
					result = true;
					if (mode == 0) break;
				}
			if (mode != 0) break;
		}
		
		return result;
	}

	public boolean isFull()
	{
		return (findFreeSlot() == -1);
	}
	
	/**
	 * Linear scan of slots 1 to 12; passing -1 reports whether any slot is free.
	 */
	public boolean contains(int value)
	{
		int mode = AppController.guard;
		boolean result = false;
		
		for (int i = 1; i <= 12; ++i)
		{
			if (slots[i] != null)
				if (slots[i].getPosition() == value)
				{
					result = true;
					if (mode == 0) break;
				}
			if (mode != 0) break;
		}
		
		return result;
	}
}
