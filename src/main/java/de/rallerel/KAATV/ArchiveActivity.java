/*
 * Shows a TV channel's archived programme list for one day and lets the user replay, seek within,
 * or bookmark a programme. Programmes come from a local EpgDatabase cache keyed by channel and
 * day; on a cache miss AppController.requestEpg is called, and the answer arrives in onResponse,
 * which caches and displays it. Playing calls requestStreamUrl, and its onResponse branch launches
 * an external player with request code 3. onActivityResult then advances the row's start time by
 * the seconds watched. channelId, dayEpoch (seconds), selectedPosition and locked are shared by
 * the key handler, the pie menu, the day navigation and the static accessors used by the helper
 * listener classes.
 */
package de.rallerel.KAATV;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import de.rallerel.KAATV.base.Channel;
import de.rallerel.KAATV.base.ChannelKind;
import de.rallerel.KAATV.base.TimedLabel;

/**
 * Registered as the programme list's click and key listener and as the AppController callback, so
 * EPG and stream-URL answers reach onResponse.
 */
public class ArchiveActivity extends Activity implements View.OnKeyListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, EpgListener {
	/**
	 * Dialog id passed to showDialog; onCreateDialog builds the day picker for it and
	 * onPrepareDialog refreshes that picker each time it is shown.
	 */
	final int dayDialogId = 1;
	ArchiveActivity self;
	// encoded string table, decoded once at class load
	private static final String strings[] = {
		decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
		decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
		decode(prepareChars("")),
		decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
		decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
		decode(prepareChars("")), decode(prepareChars("")),
		decode(prepareChars("")), decode(prepareChars("")),
		decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
		decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
		decode(prepareChars("")), decode(prepareChars("")),
		decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars(""))
		} ;

	/**
	 * Rows are ArchiveProgramAdapter items of TimedLabel; each row holds an ArchivePlayButton
	 * (R.id.icon) and a SeekBar (R.id.RewindBar) that seekBy and onActivityResult update.
	 */
	private ListView programsList;
	/**
	 * Set only when applyPrograms or onResponse finds a channel whose number equals channelId;
	 * addFavorite does nothing while it is null.
	 */
	private Channel selectedChannel;
	/**
	 * Becomes true after any favourite is stored and is returned to the caller in finish().
	 */
	private boolean favoriteAdded;
	private DisplayImageOptions imageOptions;
	/**
	 * Row index of the programme being acted on, or -1 for none; onActivityResult uses it to find
	 * the row whose playback just ended.
	 */
	private int selectedPosition;
	private PopupWindow popup;
    private PieMenu pieMenu;
    private Gallery channelGallery;
    private ExpanderButton expander;
    private ImageButton prevDayButton;
    private ImageButton nextDayButton;
    /**
     * Start of the shown day in epoch seconds; multiplied by 1000 wherever a Calendar or Date is
     * built from it.
     */
    private long dayEpoch;
    /**
     * Channel number, or -1 when no channel is chosen; -1 blocks the pie menu, playProgramAt and
     * item clicks.
     */
    private int channelId;
    /**
     * Used as the reference time in scrollToCurrentProgram when keepSelection is true, instead of
     * the current clock.
     */
    long programBegin;
    long programEnd;
    private boolean keepSelection;
    /**
     * Passed to the adapter and checked in onItemClick; onChannelSelected sets it to true for
     * channels without archive.
     */
    private boolean locked;
    private RewindDaysDialog archiveDialog = null;
    private boolean expanded;
    /**
     * Wall-clock millis when the external player was started; onActivityResult subtracts it to get
     * the viewing time.
     */
    private long playStartMillis;
	
    /**
     * For a one-character input, XORs that character with 0x6d before decode runs; longer or empty
     * inputs pass through unchanged. Because decode then XORs index 0 with 0x26, a single
     * character ends up XORed with 0x4B in total.
     */
    private static char[] prepareChars(final String in) {
		final char out[] = in.toCharArray();
		if (out.length == 1) out[0] ^= 0x6d;
		return out;
	}
    
    /**
     * XORs each character in place with a key chosen by index modulo 5 (0x26, 0x4C, 0x16, 0x76,
     * 0x6D), so index 7 uses 0x16. The caller's array is modified, and the result is interned.
     */
    private static String decode(final char[] chars) {
		final int length = chars.length;
		
		for (int index = 0; index < length; ++index) {
			chars[index] ^= (index % 5 == 0 ? 0x26 : (index % 5 == 1 ? 0x4C : (index % 5 == 2 ? 0x16 : (index % 5 == 3 ? 0x76 : 0x6D))));
		}
		return new String(chars).intern();
	}

    /* accessors for the helper listener classes */
    static long setDayEpoch(final ArchiveActivity activity, final long dayEpoch) {
    	activity.dayEpoch = dayEpoch;
    	return dayEpoch;
    }

    static Gallery getChannelGallery(final ArchiveActivity activity) {
    	return activity.channelGallery;
    }

    static PopupWindow setPopup(final ArchiveActivity activity, final PopupWindow popup) {
    	activity.popup = popup;
    	return popup;
    }

    static void seek(final ArchiveActivity activity, final int minutes, final int position) {
    	activity.seekBy(minutes, position);
    }

    static ListView getProgramsList(final ArchiveActivity activity) {
    	return activity.programsList;
    }

    static void reloadPrograms(final ArchiveActivity activity) {
    	activity.loadPrograms();
    }

    static void showNextDay(final ArchiveActivity activity) {
    	activity.nextDay();
    }

    static RewindDaysDialog getArchiveDialog(final ArchiveActivity activity) {
    	return activity.archiveDialog;
    }

    static void showPreviousDay(final ArchiveActivity activity) {
    	activity.previousDay();
    }

    static PopupWindow getPopup(final ArchiveActivity activity) {
    	return activity.popup;
    }

    static int getChannelId(final ArchiveActivity activity) {
    	return activity.channelId;
    }
    
    /**
     * Opens the cache, drops entries older than the current time, then either shows cached
     * programmes at once or asks the controller for them. The database is closed in both branches
     * before the display update or network request starts.
     */
    private void loadPrograms() {
    	final EpgDatabase db = new EpgDatabase(this).open();
		final long clock = System.currentTimeMillis();
		
		// The purge threshold is in seconds, matching the epoch-second programme times.
		db.purgeOlderThan(clock / 1000);
        if (db.hasCachedPrograms(channelId, dayEpoch)) {
            final ArrayList<TimedLabel> favoritePrograms = db.getCachedPrograms(channelId, dayEpoch);
            
        	db.close();
        	applyPrograms(favoritePrograms);
        } else {
        	db.close();
        	// Asynchronous; the list is filled later by the programs branch of onResponse, which
        	// also fills the cache.
        	AppController.getInstance().requestEpg(channelId, dayEpoch);
        }
	}
    
    /**
     * Toggles the channel gallery between GONE and VISIBLE and switches the expander button's look
     * to match; the View argument is not used.
     */
    public void ExpandCollapseArchiveChannels(final View v) {
        this.expanded = !expanded;
        if (!expanded) {
        	channelGallery.setVisibility(View.GONE);
        	expander.showNormal();
        } else {
        	channelGallery.setVisibility(View.VISIBLE);
        	expander.showPressed();
        }
    }

	public void ExpandCollapseArchiveChannelsName (final View v) {
		ExpandCollapseArchiveChannels(v);
	}
    
    /**
     * Resets selectedPosition first, so a null list or button leaves it at -1; the pie menu opens
     * only when a channel is chosen.
     */
    public void ProgramSelected(final View v) {
    	selectedPosition = -1;
    	if (programsList == null) {
    		return;
    	} 
    	final ArchivePlayButton btn = (ArchivePlayButton) v;
		if (btn != null) {
			selectedPosition = btn.getPosition();
			if (channelId != -1) {
				showPieMenu(btn);
			}
		}
    }

    public void SetFavoriteProgram(final View v) {
    	final FavoriteProgramButton btn = (FavoriteProgramButton) v;
    	if (btn != null) {
    		addFavorite(btn.getProgram());
    	}
    }
    
    /**
     * inTransmission is an epoch-second offset into the programme; 0 means start at the
     * programme's begin time. If timedLabel is null, the given value is used unchanged, including
     * 0.
     */
    public void playProgram(final TimedLabel timedLabel, final long inTransmission) {
		long temp = inTransmission;
    	if (timedLabel != null) {
			Logger.info(strings[7]);
			Logger.info(strings[5] + timedLabel.getBeginTime());
			Logger.info(strings[6] + temp);
			Logger.info(strings[4] + timedLabel.getLabel());
			if (temp == 0) {
				temp = timedLabel.getBeginTime();
			}
    	}
		
		// Only times passing AppUtils.isWithinTwoWeeks are requested; the URL comes back through
		// the stream branch of onResponse.
		if (AppUtils.isWithinTwoWeeks(temp)) {
			AppController.getInstance().requestStreamUrl(channelId, temp);
		} else {
			AppUtils.showTextToast(this, getResources().getString(R.string.no_archive), 0);
		}
	}

	/* Actions */
    public void addFavorite(final TimedLabel program) {
		if (program != null && selectedChannel != null) {
			final EpgDatabase db = new EpgDatabase(this).open();
			final FavoriteProgram newFav = new FavoriteProgram();
			
			newFav.setChannelName(selectedChannel.getName());
			newFav.setNumber(selectedChannel.getNumber());
			newFav.setImageUrl(selectedChannel.getFullUrl());
			newFav.setHidden(selectedChannel.isHidden());
			newFav.setArchive(selectedChannel.hasArchive());
			newFav.setColor(selectedChannel.getColour());
			newFav.setStartTime(program.getBeginTime());
			newFav.setEndTime(program.getEndTime());
			newFav.setTitle(program.getLabel());
			db.addFavoriteProgram(newFav);
			db.close();
			favoriteAdded = true;
			
			AppUtils.showTextToast(this, String.format(getResources().getString(R.string.add_fav_program_fmt), program.getLabel()), 0);
		}
	}

	public void showArchiveDialog() {
		showDialog(dayDialogId);
	}
    
    /**
     * Finds the current channel in the controller's channel list to fill the header icon,
     * underlined name and date labels, then pushes labels into the list. If no channel matches,
     * the header is left as it was but the programmes are still shown.
     */
    private void applyPrograms(final ArrayList<TimedLabel> labels) {
    	final List<Channel> channels = AppController.getInstance().getDataStore().getSectionOptions();
    	for (final Channel channel : channels) {
    		if (channelId != -1 && channel != null && channel.getNumber() == channelId) {
    			selectedChannel = channel;
                
        		final ImageView channelUrl = (ImageView)findViewById(R.id.channel_icon);
        		if (channelUrl != null) {
        			ImageLoader.getInstance().displayImage(channel.getFullUrl(), channelUrl, imageOptions);
        		}

        		final TextView channelLabel = (TextView)findViewById(R.id.channel);
        		if (channelLabel != null) {
        			final SpannableString spanString = new SpannableString(channel.getName());
        			spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        			channelLabel.setText(spanString);
        		}

        		updateDateLabels();
            	
        		break;
    		}
    	}
        
		// An existing adapter is reused and refilled; setAdapter is called in both cases so a
		// newly built adapter gets attached.
		ArchiveProgramAdapter adapter = (ArchiveProgramAdapter) programsList.getAdapter();
		if (adapter != null) {
			adapter.setItems(labels);
		} else {
			adapter = new ArchiveProgramAdapter(this, labels);
		}

		adapter.setLocked(locked);
		programsList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Runs last so the selection is computed against the new items.
		scrollToCurrentProgram();
    }
    
    /**
     * Linear scan of the gallery adapter for the channel number; with id -1 or no match, the
     * gallery selection is left unchanged.
     */
    private void selectChannelInGallery(final int id) {
    	final ChannelGalleryAdapter adapter = (ChannelGalleryAdapter)channelGallery.getAdapter(); 
    	if (adapter != null) {
    		for (int i = 0; i < adapter.getCount(); i++) {
    			final Channel channel = (Channel)adapter.getItem(i);
    			if (channel == null || channel.getNumber() != id) continue;
    			channelGallery.setSelection(i);
    			break;
    		}
    	}
    }
    
    /**
     * Moves a row's playback start by minutes (negative moves back). Example: minutes -1 gives -60
     * seconds, so a start of 1000 becomes 940. An unset start (0) is first seeded with the
     * programme begin time. The new time is stored in the button, the seek bar and the adapter,
     * and the row's begin label is reformatted.
     */
    private void seekBy(final int minutes, final int position) {
		final ArchiveProgramAdapter adapter = (ArchiveProgramAdapter) programsList.getAdapter();
		if (adapter == null || position == -1) {
			return;
		}
		
		final TimedLabel program = (TimedLabel) adapter.getItem(position);
		if (program == null) return;

		View v = null;
		// Only visible rows have child views, so the adapter position is converted to a child
		// index; rows scrolled off screen are left untouched.
		final int pos = position - programsList.getFirstVisiblePosition();
		
		if ((pos >= 0) && (pos <= programsList.getChildCount())) {
			v = programsList.getChildAt(pos);
		}
		
		// getChildAt returns null for an index at or past the child count, so this also covers pos
		// equal to getChildCount().
		if (v == null) return;
		
		final ArchivePlayButton btn = (ArchivePlayButton)v.findViewById(R.id.icon);
		final SeekBar seekBar = (SeekBar)v.findViewById(R.id.RewindBar);
		
		if (btn != null && seekBar != null)
		{
			final long programStart = btn.getProgram().getBeginTime();
			if (btn.getStartTime() == 0) {
				btn.setStartTime(programStart);
			}

			// minutes * 60 is computed as int and then widened when added to the long start time.
			final long newTime = btn.getStartTime() + minutes * 60;
			btn.setStartTime(newTime);
			
			seekBar.setProgress(seekBar.getProgress() + minutes * 60);
			adapter.putStartTime(position, newTime);
			
			final TextView time = (TextView)v.findViewById(R.id.begin);
			if (time != null) {
				// The seek bar progress is treated as epoch seconds, so it is scaled to millis to
				// format it as a clock time.
				final long itemStartTime = ((long) seekBar.getProgress()) * 1000;
				final Date itemTimeDescription = new Date(itemStartTime);
				final Calendar cal = new GregorianCalendar(TimeZone.getTimeZone(strings[3]));
				cal.setTime(itemTimeDescription);
				
				final SimpleDateFormat sdf = new SimpleDateFormat(strings[15]);
				sdf.setCalendar(cal);
				
				if (time != null) {
					time.setText(sdf.format(itemTimeDescription));
				}
			}
		}
	}
    
    /**
     * Steps dayEpoch back one calendar day in the zone named by strings[3]. The set(year, month,
     * day) call writes back the same date, so the time of day from dayEpoch is kept. Using
     * Calendar.add rather than subtracting 86400 keeps the result right across daylight-saving
     * changes. The cache or network is then asked for that day.
     */
    private void previousDay() {
    	final Calendar calendar = Calendar.getInstance();
    	calendar.setTimeZone(TimeZone.getTimeZone(strings[3]));
    	calendar.setTimeInMillis(this.dayEpoch * 1000);
    	
    	calendar.add(Calendar.DATE, -1);
    	
    	final int day = calendar.get(Calendar.DATE);
    	final int month = calendar.get(Calendar.MONTH);
    	final int year = calendar.get(Calendar.YEAR);
    	
    	calendar.set(year, month, day);
    	
    	dayEpoch = calendar.getTimeInMillis() / 1000;
    	loadPrograms();
    }
    
    /**
     * Mirror of previousDay with a +1 day step.
     */
    private void nextDay() {
    	final Calendar calendar = Calendar.getInstance();
    	calendar.setTimeZone(TimeZone.getTimeZone(strings[3]));
    	calendar.setTimeInMillis(this.dayEpoch * 1000);
    	
    	calendar.add(Calendar.DATE, 1);
    	
    	final int day = calendar.get(Calendar.DATE);
    	final int month = calendar.get(Calendar.MONTH);
    	final int year = calendar.get(Calendar.YEAR);
    	
    	calendar.set(year, month, day);
    	
    	dayEpoch = calendar.getTimeInMillis() / 1000;
    	loadPrograms();
    }
    
    /**
     * Selects the first programme whose [begin, end] range, inclusive at both ends, contains the
     * reference time. The reference is programBegin when keepSelection is set, otherwise now in
     * seconds. If none matches, latest stays 0 and the first row is selected, provided the list is
     * not empty.
     */
    private void scrollToCurrentProgram() 
    {
    	int selectPos = -1;
    	int latest = 0;
    	final long currentTime = 
    			(keepSelection) ? programBegin : (System.currentTimeMillis() / 1000);
    	
    	final ArchiveProgramAdapter adapter = (ArchiveProgramAdapter)programsList.getAdapter();
    	if (adapter != null) {
    		adapter.clearSelection();
        	for (int i = 0; i < adapter.getCount(); i++) {
        		final TimedLabel program = (TimedLabel)adapter.getItem(i);
        		if (program != null 
        				&& (currentTime >= program.getBeginTime()
        				&& currentTime <= program.getEndTime())) {
        			latest = i;
        			selectPos = i;
        			break;
        		}
        	}
    	}
    	
		// Uses the list's adapter directly, not the local variable.
		if (selectPos == -1 && programsList.getAdapter().getCount() > 0) {
			selectPos = latest;
		}

		// Created here on the UI thread so ArchiveFocusPoster, running on its own thread, can post
		// work back to this thread.
		final Handler h = new Handler();
		if (selectPos != -1) {
			programsList.setItemChecked(selectPos, true);
			programsList.setSelection(selectPos);
		}
		
		if (programsList.getAdapter() != null && programsList.getAdapter().getCount() > 0) {
			new Thread(new ArchiveFocusPoster(this, h)).start();
		}
    }
    
    /**
     * Opens the five-slice seek/play menu beside a row's play button. Programmes failing the
     * two-week check show a toast instead. Slice order from top is +2, +1, play, -1, -2, matching
     * the drawables.
     */
    private void showPieMenu(final ArchivePlayButton view) {
    	if (view == null) {
    		return;
    	}
    	
    	if (!AppUtils.isWithinTwoWeeks(view.getProgram().getBeginTime())) {
    		AppUtils.showTextToast(this, getResources().getString(R.string.no_archive), 0);
    		return;
    	}
    	
    	final int[] pos = new int[2];
        view.getLocationOnScreen(pos);

        final View layoutView = getLayoutInflater().inflate(R.layout.view_cswipe, null);
        
        pieMenu = (PieMenu) layoutView.findViewById(R.id.cswipe);
        pieMenu.setDirection(PieDirection.LEFT);
        
        final ItemSourceWrapper pieItems = new ItemSourceWrapper(
            new ImageItem[]{
                new ImageItem(strings[8], Color.parseColor(strings[11]), 
                		Color.parseColor(strings[13]), 
                		BitmapFactory.decodeResource(getResources(), R.drawable.play_plus2), 
                		BitmapFactory.decodeResource(getResources(), R.drawable.play_plus2)),
                new ImageItem(strings[10], Color.parseColor(strings[11]), 
                		Color.parseColor(strings[13]), 
                		BitmapFactory.decodeResource(getResources(), R.drawable.play_plus1), 
                		BitmapFactory.decodeResource(getResources(), R.drawable.play_plus1)),
                new ImageItem(strings[12], Color.parseColor(strings[11]), 
                		Color.parseColor(strings[13]), 
                		BitmapFactory.decodeResource(getResources(), R.drawable.play_play), 
                		BitmapFactory.decodeResource(getResources(), R.drawable.play_play)),
                new ImageItem(strings[9], Color.parseColor(strings[11]), 
                		Color.parseColor(strings[13]), 
                		BitmapFactory.decodeResource(getResources(), R.drawable.play_minus1), 
                		BitmapFactory.decodeResource(getResources(), R.drawable.play_minus1)),
                new ImageItem(strings[14], Color.parseColor(strings[11]), 
                		Color.parseColor(strings[13]), 
                		BitmapFactory.decodeResource(getResources(), R.drawable.play_minus2), 
                		BitmapFactory.decodeResource(getResources(), R.drawable.play_minus2))
            }
        );
        			

        pieMenu.setAdapter(pieItems);
        // The listener captures selectedPosition as it is at this moment, so later changes do not
        // affect an open menu.
        pieMenu.setSliceListener(new ArchiveButtonListener(this, selectedPosition, view));
        
        // The last argument makes the popup focusable so it receives touches and keys; the
        // background drawable is set so it can be dismissed by touching outside.
        popup = new  PopupWindow(layoutView,
        		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable(getResources()));
        
        popup.setOnDismissListener(new ArchiveDismissListener(this));
        // x puts the menu just right of the button; y centres the menu on the button. Example:
        // button top 300, height 40, menu height 200 gives 300 - 100 + 20 = 220.
        popup.showAtLocation(view, Gravity.NO_GRAVITY, pos[0] + view.getWidth(), 
        		pos[1] - (int)pieMenu.getMenuBounds().height() / 2 + view.getHeight() / 2);
    }
 
	/**
	 * Reloads only when the channel number actually changes; locked is recomputed from the new
	 * channel's archive flag each time.
	 */
	public void onChannelSelected(final Channel channel) {
    	if (channel != null) {
    		if (channelId != channel.getNumber())
        	{
        		channelId = channel.getNumber();
        		locked = false;
        		if (!channel.hasArchive())
        		{
        			locked = true;
        		}
        		loadPrograms();
        	}
    	}
    }
	
    public void openMenu() {
    	openOptionsMenu();
    }
    
	/**
	 * Fills the weekday and date labels from dayEpoch in the zone named by strings[3],
	 * capitalising the weekday's first letter (e.g. "friday" becomes "Friday"). An empty name is
	 * left as is, so substring is not called on it.
	 */
	public void updateDateLabels() {
		TextView day = (TextView) findViewById(R.id.day_of_week);
		if (day != null) {
			final long calcTime = dayEpoch*1000;
			final Calendar cal = Calendar.getInstance();
			cal.setTimeZone(TimeZone.getTimeZone(strings[3]));
			cal.setTimeInMillis(calcTime);
			final int dow = cal.get(Calendar.DAY_OF_WEEK);
			String name = AppUtils.getWeekdayName(dow, new Locale(strings[32]));
			if (name.length() > 0)
			{
				name = name.substring(0, 1).toUpperCase() + name.substring(1);
			}
			day.setText(name);
		}

		TextView date = (TextView) findViewById(R.id.date);
		if (date != null) {
			final long calcTime = dayEpoch*1000;
			final Date itemTimeDescription = new Date(calcTime);
			final Calendar cal = Calendar.getInstance();
			cal.setTimeZone(TimeZone.getTimeZone(strings[3]));
			cal.setTimeInMillis(calcTime);
			final SimpleDateFormat sdf = new SimpleDateFormat(strings[33]);
			sdf.setCalendar(cal);
			
			date.setText(sdf.format(itemTimeDescription));
		}
	}
    
	/**
	 * Always reports RESULT_FIRST_USER with the favoriteAdded flag, so the caller can refresh its
	 * favourites.
	 */
	@Override
	public void finish() 
	{
		final Intent intent = new Intent();
		intent.putExtra(strings[16], favoriteAdded);
		setResult(Activity.RESULT_FIRST_USER, intent);
		super.finish();
    }
	
    /**
     * Back does not close the screen directly; an ArchiveDialog with the exit message is shown
     * instead.
     */
    @Override
    public void onBackPressed() {
    	final int messageId = R.string.exit_archive;
		final ArchiveDialog dialog = new ArchiveDialog(this, this, messageId);
    	dialog.show();
    }

    /**
     * The dialog is built once per activity for dayDialogId and kept in archiveDialog so the
     * accessor and onPrepareDialog can reach it.
     */
    @Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;
		
		switch (id) {
		case dayDialogId:
			archiveDialog = new RewindDaysDialog(this, dayEpoch);
			archiveDialog.setOnCancelListener(new ArchiveDateListener(this));
			dialog = archiveDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
    }
    
    @Override
	protected void onDestroy() {
		setResult(Activity.RESULT_OK, null);
		super.onDestroy();
	}

    @Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		switch (id) {
		case dayDialogId:
			if (archiveDialog != null) {
				archiveDialog.setRewindTime(dayEpoch);
			}
			break;
		}
	}
	
    /**
     * Reads back the keys written by onSaveInstanceState, rebinds the controller to this instance
     * and reloads. onCreate skips loading when its restored flag is set, so after a restore this
     * is where the list gets filled.
     */
    @Override
	public void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		channelId = savedInstanceState.getInt(strings[2]);
		programBegin = savedInstanceState.getLong(strings[1]);
		programEnd = savedInstanceState.getLong(strings[0]);
		dayEpoch = savedInstanceState.getLong(strings[3]);
		final AppController controller = AppController.getInstance();
        
        if (controller != null) {
            controller.setContext(this);
            controller.setCallback(this);
        	loadPrograms();
        }
	}
	
	/**
	 * Plays from the programme's begin time, ignoring any seek offset stored on its row.
	 */
	public void playProgramAt(final int position) {
		selectedPosition = position;
		if (channelId != -1) {
			final TimedLabel timedLabel = (TimedLabel) programsList.getAdapter().getItem(position);
			if (timedLabel != null) {
				AppController.getInstance().requestStreamUrl(channelId, timedLabel.getBeginTime());
			}
		}
	}
    
    /**
     * Same as ProgramSelected but without the channelId check, so the pie menu can open while
     * channelId is -1.
     */
    public void onPlayClicked(final ArchivePlayButton playButton) {
		selectedPosition = -1;
    	if (programsList == null) {
    		return;
    	} 
    	selectedPosition = playButton.getPosition();
		showPieMenu(playButton);
	}

	/**
	 * Handles controller answers. A nonzero error code of a known kind ends the screen with an
	 * error result. Otherwise SourceOrdinalMap maps the result state to 1 (programme list) or 2
	 * (stream URL).
	 */
	@Override
	public void onResponse(final ProgramsResult newItems) {
		if (newItems.getErrorCode() != 0 && new ChannelKind().isKnownKind(newItems.getErrorCode())) { 
    		final Intent data = new Intent();
    		data.putExtra(strings[20], 34);
    		data.putExtra(strings[24], newItems.getErrorCode());
    		data.putExtra(strings[23], newItems.getErrorMessage());
    		setResult(Activity.RESULT_FIRST_USER, data);
			// super.finish skips this class's finish(), so the error extras are not replaced by
			// the favourite result.
			super.finish();
        	return;
        }
		switch (SourceOrdinalMap.ordinals[newItems.getState().ordinal()]) {

		case 1: {
			// Repeats applyPrograms' header update against the channel list carried in the
			// response.
			final List<Channel> channels = newItems.getSectionOptions();
			for (final Channel channel : channels) {
				if (channelId != -1 && channel != null && channel.getNumber() == channelId) {
					selectedChannel = channel;
	        		
	        		final ImageView channelUrl = (ImageView)findViewById(R.id.channel_icon);
	        		if (channelUrl != null) {
	        			ImageLoader.getInstance().displayImage(channel.getFullUrl(), channelUrl, imageOptions);
	        		}

	        		final TextView channelLabel = (TextView)findViewById(R.id.channel);
	        		if (channelLabel != null) {
	        			final SpannableString spanString = new SpannableString(channel.getName());
	        			spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
	        			channelLabel.setText(spanString);
	        		}

	        		updateDateLabels();
	            	
	        		break;
				}
			}
			/* cache programs */
			final EpgDatabase db = new EpgDatabase(this).open();
			final ArrayList<TimedLabel> allowed_actions = newItems.getPrograms();
			// Caches under the current channelId and dayEpoch, so a later loadPrograms for the
			// same pair hits the cache.
			db.cachePrograms(channelId, dayEpoch, allowed_actions);
			db.close();

			/* update display */
			ArchiveProgramAdapter adapter = (ArchiveProgramAdapter) programsList.getAdapter();
			if (adapter != null) {
				// setItemsFrom fills a reused adapter from the whole result, while a new adapter
				// gets only the programme list.
				adapter.setItemsFrom(newItems);
			} else {
				adapter = new ArchiveProgramAdapter(this, newItems.getPrograms());
			}

			adapter.setLocked(locked);
			programsList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			scrollToCurrentProgram();
		}
			break;
			
		case 2:
		{
			// Cleared first so a failed URL leaves no stale start time for onActivityResult.
			playStartMillis = 0;
			final String archiveAddr = newItems.getStreamUrl();
			if (archiveAddr.length() != 0) {
		    	
				// Rewrites the URL by one literal replacement and keeps the text before the first
				// split match; split treats strings[22] as a regular expression.
				final String currentFile = archiveAddr.replace(strings[21], strings[19]).split(strings[22])[0];
				playStartMillis = System.currentTimeMillis();
				final Intent intent = new Intent(strings[18]);
				
				intent.setDataAndType(Uri.parse(currentFile), strings[17]);
				// Request code 3 links the player's return to the viewing-time update in
				// onActivityResult.
				startActivityForResult(intent, 3);
				
			} else {
				AppUtils.showTextToast(this, getResources().getString(R.string.url_failed), 1);
			}
		}
			break;
			
		default: /* Unknown command, ignore it */
			break;
		}
	}

    @Override
	public void onItemClick(final AdapterView<?> list, final View item, final int index, final long id) {
		// Locked lists and a missing channel ignore row taps.
		if (!locked && list == programsList && channelId != -1) {
			final ArchivePlayButton btn = (ArchivePlayButton) item.findViewById(R.id.icon);
			if (btn != null) {
				showPieMenu(btn);
			}
		}
	}

    @Override
	public void onItemSelected(final AdapterView<?> list, final View item, final int index, final long id) {
	}
    
    @Override
	public void onNothingSelected(final AdapterView<?> list) {
	}
    
    /**
     * When the player returns, the elapsed wall-clock time is added to the row's start time so the
     * next play resumes after what was watched. Example: 90500 ms adds 90 seconds. The row must
     * still be visible, or nothing is updated.
     */
    @Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	if (requestCode == 3) {
    		final long durationMs = System.currentTimeMillis() - playStartMillis;
    		playStartMillis = 0;
			
			final ArchiveProgramAdapter adapter = (ArchiveProgramAdapter) programsList.getAdapter();
			if (adapter == null || selectedPosition == -1) {
				return;
			}
			
			final TimedLabel program = (TimedLabel) adapter.getItem(selectedPosition);
			if (program == null) return;

			View v = null;
			final int pos = selectedPosition - programsList.getFirstVisiblePosition();
			
			if ((pos >= 0) && (pos <= programsList.getChildCount())) {
				v = programsList.getChildAt(pos);
			}
			
			if (v == null) return;
			
			final ArchivePlayButton btn = (ArchivePlayButton)v.findViewById(R.id.icon);
			final SeekBar seekBar = (SeekBar)v.findViewById(R.id.RewindBar);
			
			if (btn != null && seekBar != null)
			{
				long startTime = btn.getStartTime();
				if (startTime == 0)
				{
					startTime = btn.getProgram().getBeginTime();
				}

				// durationMs / 1000 drops partial seconds.
				final long newTime = startTime + (durationMs / 1000); 
				btn.setStartTime(newTime);
				
				seekBar.setProgress(seekBar.getProgress() + (int)(durationMs / 1000));
				adapter.putStartTime(selectedPosition, newTime);
				
				final TextView time = (TextView)v.findViewById(R.id.begin);
				if (time != null) {
					final long itemStartTime = ((long) seekBar.getProgress()) * 1000;
					final Date itemTimeDescription = new Date(itemStartTime);
					final Calendar cal = new GregorianCalendar(TimeZone.getTimeZone(strings[3]));
					cal.setTime(itemTimeDescription);
					
					final SimpleDateFormat sdf = new SimpleDateFormat(strings[15]);
					sdf.setCalendar(cal);
					
					if (time != null) {
						time.setText(sdf.format(itemTimeDescription));
					}
				}
			}
    	}
	}

    /**
     * Rebuilds the menu each time it opens, with one refresh item (id 11), then hands the menu to
     * onCreateOptionsMenu.
     */
    @Override
	public boolean onPrepareOptionsMenu(final Menu menu) 
	{
    	MenuItem item = null;
  
    	menu.clear();
    	item = menu.add(0, 11, 0, getResources().getString(R.string.refresh_epg)); 
		item.setIcon(R.drawable.refresh);
  
    	return super.onCreateOptionsMenu(menu);
	}

    @Override
	public boolean onOptionsItemSelected(final MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		case 11:
			refreshEpg();
			return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}
	}

    /**
     * The theme must be set before super.onCreate and setContentView to apply;
     * requestWindowFeature must also precede setContentView. Values are then layered: defaults of
     * -1/false, then intent extras, then saved state. The gallery is built, and programmes are
     * loaded unless this is a restore.
     */
    @Override
	protected void onCreate (final Bundle savedInstanceState)
	{
    	switch(AppUtils.getThemeSize(this.getApplicationContext()))
    	{
    	case 0: setTheme(R.style.Theme_Normal); 
    		break;
    	case 1: setTheme(R.style.Theme_Large);
    		break;
    	case 2: 
    		// No break here, but the default case only breaks, so the result is the same.
    		setTheme(R.style.Theme_VeryLarge);
    	default:
    		break;
    	}

        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.archive_layout);
        
        selectedChannel = null;
        favoriteAdded = false;
        keepSelection = false;
        locked = false;
        expanded = false;
        expander = null;
        playStartMillis = 0;
        
        imageOptions = new DisplayImageOptions.Builder()
    		.resetViewBeforeLoading()
    		.cacheInMemory()
    		.cacheOnDisc()
    		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
    		.build();
        
        selectedPosition = -1;
        selectedChannel = null;
        favoriteAdded = false;
        keepSelection = false;
        locked = false;
		self = this;
		this.archiveDialog = null; 

		programsList = (ListView) findViewById(R.id.programs_list);
		programsList.setOnItemClickListener(this);
		programsList.setClickable(true);
		programsList.setOnKeyListener(this);
		programsList.setDivider(new ColorDrawable(-1434748037));
		programsList.setDividerHeight(1);

		prevDayButton = (ImageButton) findViewById(R.id.prev_day);
		if (prevDayButton != null) {
			prevDayButton.setOnLongClickListener(new ArchiveLongClickListener(this));
		}
		nextDayButton = (ImageButton) findViewById(R.id.next_day);
		if (nextDayButton != null) {
			nextDayButton.setOnLongClickListener(new ArchiveLongClickListener2(this));
		}
		
		// -1 marks no channel, no programme range and no day until extras or saved state supply
		// them.
		channelId = -1;
		programBegin = -1;
		programEnd = -1;
		dayEpoch = -1;
 
		final Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			channelId = extras.getInt(strings[29]);
			programBegin = extras.getLong(strings[28]);
			programEnd = extras.getLong(strings[31]);
			dayEpoch = extras.getLong(strings[30]);
			keepSelection = extras.getBoolean(strings[27]);
			locked = extras.getBoolean(strings[25]);
		}
		
        final AppController controller = AppController.getInstance();
        if (controller != null) {
            controller.setContext(this);
            controller.setCallback(this);
        }

		final ImageButton prevButton = (ImageButton) findViewById(R.id.prev_day);
		prevButton.setOnClickListener(new ArchiveClickListener(this));
		
		final ImageButton nextButton = (ImageButton) findViewById(R.id.next_day);
		nextButton.setOnClickListener(new ArchiveClickListener2(this));
		
		// Stays false on a fresh start; onSaveInstanceState always writes true, so restores defer
		// loading to onRestoreInstanceState.
		boolean restored = false;
		if (savedInstanceState != null) {
			restored = savedInstanceState.getBoolean(strings[26]);
			channelId = savedInstanceState.getInt(strings[2]);
			programBegin = savedInstanceState.getLong(strings[1]);
			programEnd = savedInstanceState.getLong(strings[0]);
			dayEpoch = savedInstanceState.getLong(strings[3]);
			keepSelection = savedInstanceState.getBoolean(strings[27]);
			locked = savedInstanceState.getBoolean(strings[25]);
		}
		
		
		/* create channel gallery */
		expanded = false;
		expander = (ExpanderButton)findViewById(R.id.expand_collapse);
		channelGallery = (Gallery) findViewById(R.id.channels_gallery);
		channelGallery.setAdapter(new ChannelGalleryAdapter(this, this, controller.getDataStore().getSectionOptions(), null));
		channelGallery.setOnItemClickListener(new ArchiveItemClickListener(this));
		selectChannelInGallery(channelId);
		
		if (controller != null && !restored) {
			loadPrograms();
        }
	}
	
    /**
     * Returning false leaves key handling to the list; the real key work is in dispatchKeyEvent.
     */
    @Override
	public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
    	return false;
	}
    
    /**
     * Handles key-downs before any view sees them. Left/minus seek back one minute and
     * right/equals seek forward one minute on the selected row. Centre/Enter/Play plays the
     * visible selected row from its button's stored start time. D opens the day picker, and P/N
     * click the day buttons so their click listeners run. F adds the selected row as a favourite.
     * Other keys fall through to super.
     */
    @Override
	public boolean dispatchKeyEvent(final KeyEvent event) {

    	if (event.getAction() == KeyEvent.ACTION_DOWN) {
    		switch (event.getKeyCode()) {
    		case KeyEvent.KEYCODE_DPAD_LEFT: 
    		case KeyEvent.KEYCODE_MINUS: 
    			seekBy(-1, programsList.getSelectedItemPosition());
    			return true;
    			
    		case KeyEvent.KEYCODE_DPAD_RIGHT: 
    		case KeyEvent.KEYCODE_EQUALS: 
    			seekBy(1, programsList.getSelectedItemPosition());
    			return true;

    		case KeyEvent.KEYCODE_DPAD_CENTER: 
    		case KeyEvent.KEYCODE_ENTER: 
    		case KeyEvent.KEYCODE_MEDIA_PLAY:
				// Cleared first so it is -1 unless a visible row is actually played.
				selectedPosition = -1;
				final ArchiveProgramAdapter adapter = (ArchiveProgramAdapter) programsList.getAdapter();
				
				if (adapter != null) {
		    		final int pos = programsList.getSelectedItemPosition();
			    	if (pos != -1) {
			    		final TimedLabel program = (TimedLabel) adapter.getItem(pos);
			    		if (program != null) {
			    			
			    			final int firstPos = pos - programsList.getFirstVisiblePosition();
				    		View v = null;
			    			if ((firstPos >= 0) && (firstPos <= programsList.getChildCount())) {
			    				v = programsList.getChildAt(firstPos);
			    			}
		    				if (v != null)
		    				{
		    					final ArchivePlayButton playButton = (ArchivePlayButton) v.findViewById(R.id.icon);
			    				if (playButton != null)
			    				{
			    					selectedPosition = pos;
			    					playProgram(playButton.getProgram(), playButton.getStartTime());
			    					return true;
			    				}
		    				}
			    		}
			    	}
				}
			    // When nothing was played and AppController.guard is nonzero, the key seeks
			    // forward one minute instead.
			    if (AppController.guard != 0) {
					seekBy(1, programsList.getSelectedItemPosition());
					return true;
    			}
				break;
				
    		case KeyEvent.KEYCODE_D:
    			showArchiveDialog();
    			return true;
    			
    		case KeyEvent.KEYCODE_P: 
    			final ImageButton prevButton = (ImageButton) findViewById(R.id.prev_day);
				if (prevButton != null) { prevButton.performClick(); } 
				return true;

    		case KeyEvent.KEYCODE_N: 
    			final ImageButton nextButton = (ImageButton) findViewById(R.id.next_day);
				if (nextButton != null) { nextButton.performClick(); } 
				return true;

    		case KeyEvent.KEYCODE_F: 
        		ArchiveProgramAdapter adapter2 = (ArchiveProgramAdapter) programsList.getAdapter();
        		if (adapter2 != null) {
        			final int pos2 = programsList.getSelectedItemPosition();
    		    	if (pos2 != -1) {
    		    		final TimedLabel program = (TimedLabel) adapter2.getItem(pos2);
    		    		if (program != null) {
    		    			
    		    			final int firstPos2 = pos2 - programsList.getFirstVisiblePosition();
    			    		View v = null;
    		    			if ((firstPos2 >= 0) && (firstPos2 <= programsList.getChildCount())) {
    		    				v = programsList.getChildAt(firstPos2);
    		    			}
    			    		if (v != null) {
    	    					final ArchivePlayButton playButton = (ArchivePlayButton) v.findViewById(R.id.icon);
    				    		if (playButton != null) {
    				    			addFavorite(playButton.getProgram());
    				    		}
    					    }
    			    		// Consumed once a programme exists at the position, even if its row is
    			    		// not visible and nothing was added.
    			    		return true;
    		    		}
    		    	}
        		}
    			break;
    		}
    	}
    	return super.dispatchKeyEvent(event);
	}
	
    /**
     * Writes the same keys that onCreate and onRestoreInstanceState read, plus a true restored
     * flag.
     */
    @Override
	public void onSaveInstanceState(final Bundle outState) {
		outState.putInt(strings[2], channelId);
        outState.putLong(strings[1], programBegin);
    	outState.putLong(strings[0], programEnd);
    	outState.putLong(strings[3], dayEpoch);
    	outState.putBoolean(strings[26], true);
    	outState.putBoolean(strings[27], keepSelection);
    	outState.putBoolean(strings[25], locked);
        super.onSaveInstanceState(outState);
	}

	/**
	 * Drops the cached list for this channel and day and asks for it again; onResponse then caches
	 * and shows the new list.
	 */
	private void refreshEpg() {
		final EpgDatabase db = new EpgDatabase(this).open();
		db.deleteCachedPrograms(channelId, dayEpoch);
		db.close();
		AppController.getInstance().requestEpg(channelId, dayEpoch);
	}
}
