/*
 * Handles a seek bar over an archived program. When the user drags, the progress is read as
 * seconds, shown as a formatted time in a text view, and added to the program's begin time. That
 * sum becomes the play button's start time, which is logged and stored in the adapter under the
 * button's position. Changes that do not come from the user, and the start and end of touch
 * tracking, do nothing.
 */
package de.rallerel.KAATV;

import android.widget.SeekBar;
import android.widget.TextView;

import de.rallerel.KAATV.base.TimedLabel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

class SeekProgressListener implements SeekBar.OnSeekBarChangeListener
{
	
	final ArchiveProgramAdapter adapter;
	
	final TextView timeView;
	
	final ArchivePlayButton player;
	
	final TimedLabel item;
	
	/**
	 * Used as [0] the log prefix, [1] the time-zone ID and [2] the date pattern.
	 */
	private static final String	formats [] =
					{
			decode (splitChars ("")),
			decode (splitChars ("")),
			decode (splitChars ("")),
					};
	/**
	 * XORs each character with a key cycling through 69, 64, 33, 65 and 126 by index modulo 5.
	 */
	private static String decode (char [] chars)
	{
		int length = chars.length;
		
		for (int index = 0; index < length; ++index)
		{
			char chr = chars [index];
			int key;
			
			switch (index % 5)
			{
			case 0:
				key = 69;
				break;
			
			case 1:
				key = 64;
				break;
			
			case 2:
				key = 33;
				break;
			
			case 3:
				key = 65;
				break;
			
			default:
				key = 126;
				break;
			}
			
			chr ^= (char) (key);
			chars [index] = chr;
		}
		
		return (new String (chars).intern ());
	}
	private static char [] splitChars (String str)
	{
		char [] chars = str.toCharArray ();
		
		if (chars.length == 1)
		{
			char chr = chars [0];
			
			chr ^= (char) 126;
			chars [0] = chr;
		}
		
		return (chars);
	}
	
	SeekProgressListener (ArchiveProgramAdapter adapter, TextView textView, ArchivePlayButton playButton, TimedLabel program)
	{
		this.adapter = adapter;
		timeView = textView;
		player = playButton;
		item = program;
	}
	
	@Override
	public void onStopTrackingTouch (SeekBar seekBar)
	{
	}

	@Override
	public void onStartTrackingTouch (SeekBar seekBar)
	{
	}

	@Override
	public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser)
	{
		if (fromUser)
		{
			// The progress counts seconds from the epoch, so 90 becomes a Date 90 000 ms after it.
			Date currentDate = new Date (progress * 1000L);
			
			Calendar calendar = new GregorianCalendar (TimeZone.getTimeZone (formats [1]));
					
			calendar.setTime (currentDate);
					
			SimpleDateFormat dateformat = new SimpleDateFormat (formats [2]);
					
			dateformat.setCalendar (calendar);
			// The label and the player update independently, so either may be absent.
			if (timeView != null)
				timeView.setText (dateformat.format (currentDate));
			
			if (player != null)
			{
				// With a begin time of 1000 and progress 90, the start time is 1090, and the same
				// sum goes to the adapter for this button's position.
				player.setStartTime (item.getBeginTime () + progress);
				Logger.info (formats [0] + player.getStartTime ());
				adapter.putStartTime (player.getPosition (), item.getBeginTime () + progress);
			}
		}
	}
	
}
