/*
 * Feeds an archive list of TimedLabel programmes: each row shows the start time, the label, an
 * icon that depends on whether the programme has begun, the duration and a seek bar. Alongside the
 * items the adapter keeps a map from position to a start time, first each programme's begin time,
 * which the seek bar's offset is measured from; putStartTime lets callers move it. The locked flag
 * hides the row controls and disables every row. setItems resets the map, the lock and the
 * selection together, so it is the way to load a new list.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import de.rallerel.KAATV.base.TimedLabel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

public class ArchiveProgramAdapter extends ArrayAdapter<TimedLabel>
{
	/**
	 * Position to start time in seconds, on the same scale as getBeginTime; replaced whole by
	 * setItems so its positions always match the current items.
	 */
	private HashMap<Integer, Long> startTimes;
	private boolean locked;
	/**
	 * -1 means no row is selected.
	 */
	private int selectedPosition;
	
	/**
	 * Decoded once when the class loads; getView picks them by index.
	 */
	private static final String labels [] =
		{
		decode (splitChars ("")),
		decode (splitChars ("")),
		decode (splitChars ("")),
		decode (splitChars ("")),
		decode (splitChars ("")),
		decode (splitChars (""))
		};
	/**
	 * XORs each character in place with a key chosen by its index modulo 5, so index 7 uses the
	 * key of case 2, then interns the result so equal labels share one instance.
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
				key = 58;
				break;
				
			case 1:
				key = 17;
				break;
				
			case 2:
				key = 41;
				break;
				
			case 3:
				key = 125;
				break;
				
			default:
				key = 14;
				break;
			}
			
			chr ^= (char) (key);
			chars [index] = chr;
		}
		
		return (new String (chars).intern ());
	}
	/**
	 * Copies the string to a char array; a one-character string also gets its character XORed with
	 * 14 before decode applies its own key.
	 */
	private static char [] splitChars (String str)
	{
		char [] chars = str.toCharArray ();
		
		if (chars.length == 1)
		{
			char chr = chars [0];
			
			chr ^= (char) 14;
			chars [0] = chr;
		}
		
		return (chars);
	}
	
	private Context context;
	
	/**
	 * The stored Long is unboxed, so a position never put in the map throws NullPointerException.
	 */
	public long getStartTime (int position)
	{
		return (startTimes.get (position));
	}

	public void clearSelection ()
	{
		selectedPosition = -1;
	}
	
	/**
	 * Overwrites any earlier start for the position; getView reads it as the seek bar's starting
	 * point.
	 */
	public void putStartTime (int position, long value)
	{
		startTimes.put (position, value);
	}

	public void setItemsFrom (ProgramsResult result)
	{
		setItems (result.getPrograms ());
	}
	
	/**
	 * Clears the adapter first, then adds each programme and records its begin time under its
	 * index, so map entry i belongs to item i.
	 */
	public void setItems (ArrayList <TimedLabel> programs)
	{
		int mode = AppController.guard;
		
		clear ();
		// A new map instead of the old one, so no positions from a longer previous list remain.
		startTimes = new HashMap <Integer, Long> ();
		locked = false;
		selectedPosition = -1;
		
		for (int index = 0; index < programs.size (); ++index)
		{
			TimedLabel program = programs.get (index);
			
			add (program);
			putStartTime (index, program.getBeginTime ());
			
			if (mode != 0)
				break;
		}
	}
	
	public void setLocked (boolean value)
	{ locked = value; }
	
	/**
	 * Locking disables every row at once; isEnabled gives the same answer for each position.
	 */
	@Override
	public boolean areAllItemsEnabled ()
	{ return (!locked); }
	
	public void setSelectedPosition (int value)
	{ selectedPosition = value; }
	
	@Override
	public View getView (int position, View convertView, ViewGroup parent)
	{
		int mode = AppController.guard;
		ProgramItemViewHolder holder;

		// A recycled view is reused only if its tag is this adapter's holder; any other view is
		// dropped and a fresh row inflated.
		if ((convertView != null) && (convertView.getTag () instanceof ProgramItemViewHolder))
			holder = (ProgramItemViewHolder) (convertView.getTag ());
		else
		{
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService (labels [1]);
			
			holder = new ProgramItemViewHolder ();
			// Inflated with no parent, so the layout parameters of the row's root are ignored.
			convertView = inflater.inflate (R.layout.program_item, null);
			
			holder.progressBar = (SeekBar) (convertView.findViewById (R.id.RewindBar));
			holder.icon = (ImageView) (convertView.findViewById (R.id.icon));
			holder.timeText = (TextView) (convertView.findViewById (R.id.time));
			holder.descriptionText = (TextView) (convertView.findViewById (R.id.description));
			holder.subtitleText = (TextView) (convertView.findViewById (R.id.begin));
			// Looked up by the same id as icon, so playButton and icon refer to the same view.
			holder.playButton = (ArchivePlayButton) (convertView.findViewById (R.id.icon));
			holder.favoriteButton = (FavoriteProgramButton) (convertView.findViewById (R.id.fav_program_button));
			holder.durationText = (TextView) (convertView.findViewById (R.id.end));
			
			convertView.setTag (holder);
		}
		
		TimedLabel item = getItem (position);
		
		// A null item leaves the row's views as they are.
		if (item == null)
			return (convertView);
		
		// Duration in seconds, like the begin and end times; zero or less blanks the duration text
		// and empties the seek bar below.
		long duration = item.getEndTime () - item.getBeginTime ();
		
		// Runs once and is left by break. A locked row hides its controls and leaves early;
		// otherwise every control is made visible again, undoing a hide left on a recycled view.
		for (;;)
		{
			if (locked)
			{
				if (holder.progressBar != null)
					holder.progressBar.setVisibility (View.GONE);
				if (holder.subtitleText != null)
					holder.subtitleText.setVisibility (View.GONE);
				if (holder.durationText != null)
					holder.durationText.setVisibility (View.GONE);
				if (holder.playButton != null)
					holder.playButton.setVisibility (View.GONE);
				if (holder.favoriteButton == null)
					break;
				holder.favoriteButton.setVisibility (View.GONE);
				if (mode == 0)
					break;
			}
			if (holder.progressBar != null)
				holder.progressBar.setVisibility (View.VISIBLE);
			if (holder.subtitleText != null)
				holder.subtitleText.setVisibility (View.VISIBLE);
			if (holder.durationText != null)
				holder.durationText.setVisibility (View.VISIBLE);
			if (holder.playButton != null)
				holder.playButton.setVisibility (View.VISIBLE);
			if (holder.favoriteButton != null)
				holder.favoriteButton.setVisibility (View.VISIBLE);
			
			break;
		}
		
		// With the queried system feature present, all texts are drawn white.
		if (this.context.getPackageManager ().hasSystemFeature (labels [4]))
		{
			if (holder.timeText != null)
				holder.timeText.setTextColor (Color.WHITE);
			if (holder.descriptionText != null)
				holder.descriptionText.setTextColor (Color.WHITE);
			if (holder.subtitleText != null)
				holder.subtitleText.setTextColor (Color.WHITE);
			if (holder.durationText != null)
				holder.durationText.setTextColor (Color.WHITE);
		}
		
		if (holder.icon != null)
		{
			// Begin time is in seconds, so the clock is divided by 1000 before comparing; a
			// programme already begun gets the play icon, one still to come the info icon.
			if ((System.currentTimeMillis () / 1000) > item.getBeginTime ())
			{
				holder.icon.setImageResource (R.drawable.play_icon);
				if (mode != 0)
					holder.icon.setImageResource (R.drawable.epg_info);
			}
			else
				holder.icon.setImageResource (R.drawable.epg_info);
			
			holder.icon.setPadding (10, 10, 10, 10);
		}
		
		// Compensate for the local time zone offset
		TimeZone zone = TimeZone.getDefault ();
		Date date = new Date (System.currentTimeMillis ());
		// The zone offset in milliseconds is added to the start, and the sum is formatted in the
		// zone named by labels[5].
		long time = zone.getOffset (date.getTime ());
		
		if (holder.timeText != null)
		{
			// Example: a begin of 1000 s with an offset of 3600000 ms gives 1000000 + 3600000 =
			// 4600000 ms.
			time += item.getBeginTime () * 1000L;
			date.setTime (time);
			
			SimpleDateFormat dateformat = new SimpleDateFormat (labels [3]);
			
			dateformat.setTimeZone (TimeZone.getTimeZone (labels [5]));
			holder.timeText.setText (dateformat.format (date));
		}
		
		if (holder.descriptionText != null)
			holder.descriptionText.setText (item.getLabel ());
		
		if (holder.subtitleText != null)
			holder.subtitleText.setText (labels [0]);
		
		if (holder.playButton != null)
		{
			holder.playButton.setProgram (item);
			holder.playButton.setPosition (position);
			holder.playButton.setOnLongClickListener (new ItemLongClickListener (this));
		}
		
		if (holder.favoriteButton != null)
			holder.favoriteButton.setProgram (item);
		
		if (holder.durationText != null)
		{
			if (duration > 0)
			{
				// The duration becomes a Date counted from the epoch and is formatted with a
				// calendar in the zone named by labels[5], so the text is the duration read as a
				// clock time in that zone.
				date = new Date (duration * 1000L);
				
				Calendar calendar = new GregorianCalendar (TimeZone.getTimeZone (labels [5]));
				
				calendar.setTime (date);
				
				SimpleDateFormat dateformat = new SimpleDateFormat (labels [2]);
				
				dateformat.setCalendar (calendar);
				holder.durationText.setText (dateformat.format (date));
				if (mode != 0)
					holder.durationText.setText (labels [0]);
			}
			else
				holder.durationText.setText (labels [0]);
		}
		
		if (holder.progressBar != null)
		{
			if (duration > 0)
			{
				// The seek bar spans the duration in seconds.
				holder.progressBar.setMax ((int) duration);
				
				// Offset is the stored start minus the begin time: a begin of 1000 with a stored
				// start of 1600 puts the thumb at 600 of the duration.
				int offset = (int) (getStartTime (position) - item.getBeginTime ());
				
				holder.progressBar.setProgress (offset);
				
				if (holder.subtitleText != null)
				{
					// The subtitle shows the same offset, formatted the same way as the duration.
					date = new Date (offset * 1000L);
					
					Calendar calendar = new GregorianCalendar (TimeZone.getTimeZone (labels [5]));
					
					calendar.setTime (date);
					
					SimpleDateFormat dateformat = new SimpleDateFormat (labels [2]);
					
					dateformat.setCalendar (calendar);
					if (holder.subtitleText != null)
						holder.subtitleText.setText (dateformat.format (date));
				}
				if (mode != 0)
				{
					holder.progressBar.setMax (0);
					holder.progressBar.setProgress (0);
				}
			}
			else
			{
				// A row with no duration gets an empty bar, so a recycled row does not keep an
				// earlier programme's progress.
				holder.progressBar.setMax (0);
				holder.progressBar.setProgress (0);
			}
			
			final TextView subtitleText = holder.subtitleText;
			final ArchivePlayButton playButton = holder.playButton;
			
			// A new listener on each bind ties the bar to this row's item, subtitle and play
			// button, replacing the one left from the row's earlier item.
			holder.progressBar.setOnSeekBarChangeListener
				(new SeekProgressListener (this, subtitleText, playButton, item));
		}
		
		return (convertView);
	}
	
	@Override
	public boolean isEnabled (int position)
	{ return (!locked); }
	
	/**
	 * The context is kept for the inflater and the package manager; setItems runs last so the map
	 * exists before any getView.
	 */
	public ArchiveProgramAdapter (Context ctx, ArrayList <TimedLabel> programs)
	{
		super (ctx, R.layout.program_item);
		context = ctx;
		setItems (programs);
	}
	
}
