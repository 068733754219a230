/*
 * Adapts a list of Channel objects for a ListView, putting a group-name separator row before each
 * run of channels that share a group and recording those rows' positions so view-type and enabled
 * checks can tell them apart. setItems or addVisibleItems rebuild the contents, each starting from
 * clearItems, while updateExisting patches one loaded channel in place. getView recycles a row
 * holder, then draws either a separator header or a channel row with logo, name, programme title,
 * time text, elapsed-time progress and EPG and favourite buttons. Several paths change behaviour
 * when AppController.guard is nonzero.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.rallerel.KAATV.base.Channel;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.TreeSet;

class ChannelListAdapter extends ArrayAdapter<Channel> {

	/**
	 * XORs each character in place with a repeating five-entry key, the position modulo five
	 * choosing the entry, so the passed array is overwritten; for example position 7 uses
	 * keyArray[2]. The result is interned.
	 */
	private static String decryptChars(char[] decr) {
		
		int strLen = decr.length;
		char[] keyArray = { '`', 'k', 0x1f, 0x04, 'd', };
		for (int charPos = 0; strLen > charPos; charPos++) {
			char c = decr[charPos];
			int aKey = keyArray[charPos % keyArray.length];
			decr[charPos] = (char) ((int) c ^ aKey);
		}
		return new String(decr).intern();
	}
	
	private static char[] prepareChars(String encrString) {
		// Strings shorter than two characters get an extra XOR on their first character
		char[] encrArray = encrString.toCharArray();
		if (encrArray.length == 1) {
			char keyChar = 'd';
			encrArray[0] = (char) ((int) encrArray[0] ^ keyChar);
		}
		// toCharArray gives a fresh array, so decryptChars can overwrite it without touching the
		// input String.
		return encrArray;
	}
	
	/**
	 * Built once at class load. From their use in getView, entries 0 and 4 are SimpleDateFormat
	 * patterns, 1 and 3 two-argument formats, 2 a one-argument format and 5 the service name
	 * passed to getSystemService.
	 */
	private static final String[] strings = { 
		decryptChars(prepareChars("")),
		decryptChars(prepareChars("")),
		decryptChars(prepareChars("")),
		decryptChars(prepareChars("")),
		decryptChars(prepareChars("")),
		decryptChars(prepareChars("")), 
		};

	/**
	 * Values returned by getItemViewType must lie from 0 to getViewTypeCount() minus one, as
	 * ListView requires.
	 */
	private static final int TYPE_CHANNEL = 0;
	
	private static final int TYPE_SEPARATOR = 1;
	
	private static final int TYPE_HEADER = 2;
	
	private Context context;

	/**
	 * Adapter positions of separator rows, kept in step with the items by addSeparator and emptied
	 * by clearItems.
	 */
	private TreeSet<Integer> separatorPositions = new TreeSet<Integer>();
	
	/**
	 * Set by clearItems from the channel sort mode; when true, getView shows channel names without
	 * their position number.
	 */
	private boolean numbersHidden = false;
	
	/**
	 * Shared by every logo load: the view is reset before loading so a recycled row does not keep
	 * the previous channel's logo, images are cached in memory and on disk, and they are stretched
	 * to the view's bounds.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
	.resetViewBeforeLoading()
	.cacheInMemory()
	.cacheOnDisc()
	.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
	.build();
	
	/**
	 * Rows are built at once through setItems, so items must not be null.
	 */
	public ChannelListAdapter(Context context, ArrayList<Channel> items) {
		super(context, R.layout.channel_list_item);
		this.context = context;
		setItems(items);
	}
	
	/**
	 * Copies title, timestamp and last access from loaded into the channel row with the same
	 * number and returns that row's position, or -1 if none matches. Example: rows separator,
	 * channel 3, channel 5 with loaded number 5 returns 2. With a nonzero guard the loop stops at
	 * position 0 and returns that row's view type instead.
	 */
	public int updateExisting(Channel loaded) {
		final int singleItemMode = AppController.guard;
		int result = -1;
		for (int i = 0; i < getCount(); i++) {
			int type = getItemViewType(i);
			if (singleItemMode != 0) {
				result = type;
				break;
			}
			// Only channel rows are compared; separator rows fall through the switch untouched.
			switch (type) {
				case TYPE_CHANNEL:
					Channel item = getItem(i);
					if (item.getNumber() == loaded.getNumber()) {
						item.setTitle(loaded.getTitle());
						item.setTimestamp(loaded.getTimestamp());
						item.setLastAccess(loaded.getLastAccess());
						if (singleItemMode == 0) {
							return i;
						}
						result = i;
					}
			}
			if (singleItemMode != 0) {
				break;
			}
		}
		return result;
	}
	
	/**
	 * Must run before refilling: it rereads the sort mode and empties separatorPositions together
	 * with the items, so stale positions cannot mark new channel rows as separators.
	 */
	public void clearItems() {
		numbersHidden = AppUtils.getChannelSortMode(context) != 0;
		clear();
		separatorPositions.clear();
	}
	
	/**
	 * The separator is an empty Channel carrying only the group name; its position is recorded
	 * after add, so it equals the new last index.
	 */
	public void addSeparator(String description) {
		Channel separator = new Channel();
		separator.setGroupName(description);
		add(separator);
		separatorPositions.add(getCount() - 1);
	}
    
	/**
	 * A separator is inserted whenever the group name differs from the previous channel's, and
	 * since oldCat starts empty the first channel gets one unless its group name is empty. Groups
	 * are not sorted here: groups A, A, B, A give rows sep A, ch, ch, sep B, ch, sep A, ch.
	 */
	public void setItems(ArrayList<Channel> channels) {
		final int singleItemMode = AppController.guard;
		clearItems();
		String oldCat = "";
		for (int i = 0; i < channels.size(); i++) {
			Channel channel = channels.get(i);
			if (!oldCat.equals(channel.getGroupName())) {
				addSeparator(channel.getGroupName());
				oldCat = channel.getGroupName();
			}
			add(channel);
			if (singleItemMode != 0) {
				break;
			}
		}
	}
    
    /**
     * Rebuilds with only channels whose number is not -1 and adds no separators, so every row is a
     * channel row.
     */
    public void addVisibleItems(ArrayList<Channel> channels) {
    	final int singleItemMode = AppController.guard;
    	clearItems();
    	for (int i = 0; i < channels.size(); i++) {
    		Channel channel = channels.get(i);
			if (channel.getNumber() != -1) {
    			add(channel);
			}
			if (singleItemMode != 0) {
				break;
			}
    	}
    }
    
    @Override
    public int getCount() {
    	return super.getCount();
    }
    
    @Override
    public int getItemViewType(int position) {
    	// Membership in separatorPositions alone decides the type.
    	int result = separatorPositions.contains(position) ? TYPE_SEPARATOR : TYPE_CHANNEL;
    	return result;
    }

    @Override
	public int getViewTypeCount() {
		// Matches the two values getItemViewType can return.
		return 2;
	}
    
    @Override
    public boolean isEnabled(int position) {
    	// Separator rows cannot be selected or clicked.
    	return !(separatorPositions.contains(position));
    }
    
	/**
	 * One layout, channel_list_item, holds both the separator text and the channel widgets, so
	 * each bind must set every widget's visibility; convertView is reused only when its tag is a
	 * ChannelViewHolder.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int singleItemMode = AppController.guard;
		int rowType = getItemViewType(position);
		ChannelViewHolder holder = null;
		if (convertView != null && convertView.getTag() instanceof ChannelViewHolder) {
			holder = (ChannelViewHolder) convertView.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(strings[5]);
			holder = new ChannelViewHolder();
			convertView = inflater.inflate(R.layout.channel_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iconID);
			holder.channelName = (TextView) convertView.findViewById(R.id.channel);
			holder.programTitle = (TextView) convertView.findViewById(R.id.description);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.prgTimeLeft);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_left);
			holder.epgButton = (EpgButton) convertView.findViewById(R.id.epg_button);
			holder.favoriteButton = (FavoriteButton) convertView.findViewById(R.id.favorite_button);
			holder.titleText = (TextView) convertView.findViewById(R.id.textSeparator);
			convertView.setTag(holder);
		}
		Channel item = getItem(position);
		// Colours are set on every bind because a recycled row may come from either row type.
		if (holder.titleText != null) {
			holder.titleText.setTextColor(Color.WHITE);
		}
		if (holder.channelName != null) {
			holder.channelName.setTextColor(Color.WHITE);
		}
		if (holder.programTitle != null) {
			holder.programTitle.setTextColor(Color.WHITE);
		}
		if (holder.timeText != null) {
			holder.timeText.setTextColor(Color.WHITE);
		}
		boolean headerOnly = false;
		switch (rowType) {
			case TYPE_CHANNEL:
				break;
			// Hides the channel widgets and shows the group name over a translucent gradient. With
			// a nonzero guard the text is cleared and headerOnly is reset, so the channel branch
			// below runs as well.
			case TYPE_SEPARATOR:
				headerOnly = true;
				holder.titleText.setVisibility(View.VISIBLE);
				if (item != null) {
					holder.titleText.setText(item.getGroupName());
					if (singleItemMode != 0) {
						holder.titleText.setText("");
					}
				} else {
					holder.titleText.setText("");
				}
				holder.icon.setVisibility(View.GONE);
				holder.channelName.setVisibility(View.GONE);
				holder.programTitle.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
				holder.timeText.setVisibility(View.GONE);
				holder.epgButton.setVisibility(View.GONE);
				holder.favoriteButton.setVisibility(View.GONE);
				GradientBackground separatorBackground = new GradientBackground(new int[] { }, 0);
				separatorBackground = separatorBackground.withTransparency(70);
				separatorBackground.setShape(GradientDrawable.RECTANGLE);
				separatorBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
				holder.titleText.setBackgroundDrawable(separatorBackground);
				holder.titleText.setPadding(0, 4, 0, 4);
				if (singleItemMode != 0) {
					headerOnly = false;
				}
				break;
			default:
				return convertView;
		}
		// If not only showing the header
		if (!headerOnly) {
			// Visibility is restored here because a recycled separator row has its channel widgets
			// hidden.
			holder.titleText.setVisibility(View.GONE);
			holder.icon.setVisibility(View.VISIBLE);
			holder.channelName.setVisibility(View.VISIBLE);
			holder.programTitle.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.timeText.setVisibility(View.VISIBLE);
			holder.epgButton.setVisibility(View.VISIBLE);
			holder.favoriteButton.setVisibility(View.VISIBLE);
			if (item != null) {
				int colour = item.getColour();
				// The row background is a gradient from the channel's colour into black.
				convertView.setBackgroundDrawable(new GradientBackground(new int[] { colour, Color.BLACK, Color.BLACK, Color.BLACK }, 0).withTransparency(70));
				if (holder.icon != null) {
					ImageLoader.getInstance().displayImage(item.getFullUrl(), holder.icon, imageOptions);
				}
				if (holder.channelName != null) {
					// A position of -1 shows the bare name even when numbers are otherwise shown.
					if (numbersHidden || item.getPosition() == -1) {
						holder.channelName.setText(item.getName());
						if (singleItemMode != 0) {
							holder.channelName.setText(String.format(strings[1], Long.toString(item.getPosition()), item.getName()));
						}
					} else {
						holder.channelName.setText(String.format(strings[1], Long.toString(item.getPosition()), item.getName()));
					}
					holder.channelName.setTextColor(Color.WHITE);
				}
				boolean showTitleOnly = false;
				if (holder.programTitle != null) {
					String time = "";
					// Three cases: no timestamp leaves time empty and shows only the title; a
					// timestamp without last access formats start time and date and hides the
					// progress; both present format start and end dates with entry 4.
					if (item.getTimestamp() == 0 || item.getLastAccess() == 0) {
						if (item.getTimestamp() != 0) {
							showTitleOnly = true;
							// Timestamps are in seconds; multiplying by 1000L in long arithmetic
							// gives the milliseconds Date expects.
							Date timestamp = new Date(item.getTimestamp() * 1000L);
							SimpleDateFormat timeFormat = new SimpleDateFormat(strings[0]);
							SimpleDateFormat dateFormat = new SimpleDateFormat(strings[4]);
							time = String.format(strings[3], timeFormat.format(timestamp), dateFormat.format(timestamp));
						}
					} else {
						Date timestamp = new Date(item.getTimestamp() * 1000L);
						Date lastAccess = new Date(item.getLastAccess() * 1000L);
						SimpleDateFormat dateFormat = new SimpleDateFormat(strings[4]);
						time = String.format(strings[3], dateFormat.format(timestamp), dateFormat.format(lastAccess));
						if (singleItemMode != 0) {
							showTitleOnly = true;
							SimpleDateFormat timeFormat = new SimpleDateFormat(strings[0]);
							time = String.format(strings[3], timeFormat.format(timestamp), dateFormat.format(timestamp));
						}
					}
					// The time text is combined with the title through the two-argument format,
					// but the combination is shown only when time was filled in.
					String text = String.format(strings[3], time, item.getTitle());
					if (time != "") {
						holder.programTitle.setText(text);
						if (singleItemMode != 0) {
							holder.programTitle.setText(item.getTitle());
						}
					} else {
						holder.programTitle.setText(item.getTitle());
					}
				}
				// The progress is only shown for a known start before a known end
				boolean progressHidden = false;
				if (showTitleOnly || holder.progressBar == null || item.getTimestamp() == 0 || item.getLastAccess() == 0 || !(item.getTimestamp() < item.getLastAccess())) {
					progressHidden = true;
				} else {
					progressHidden = false;
				}
				if (!progressHidden) {
					// The same zone offset is added to start, end and now, so it cancels in both
					// differences. Example: start 0, end 3600, now 900 give timeLeft 2700,
					// percentage 75, progress 25 and 45 minutes left.
					int timeOffset = TimeZone.getDefault().getOffset(new Date(System.currentTimeMillis()).getTime());
					long startTime = (item.getTimestamp()) + (timeOffset / 1000);
					long endTime = (item.getLastAccess()) + (timeOffset / 1000);
					long currentTime = (System.currentTimeMillis() + timeOffset) / 1000;
					double timeTotal = endTime - startTime;
					double timeLeft = endTime - currentTime;
					double percentage = timeLeft / timeTotal * 100;
					holder.progressBar.setProgress(100 - (int)percentage);
					if (holder.timeText != null) {
						long remaining = (endTime - currentTime);
						// After the end, remaining is held at zero so the text never shows
						// negative minutes.
						if (remaining < 0) {
							remaining = 0;
						}
						String timeLeftMinutes = String.format(strings[2], remaining / 60);
						holder.timeText.setText(timeLeftMinutes);
					}
				}
				// Clearing matters for recycled rows, which would otherwise keep a previous
				// channel's progress and minutes.
				if (progressHidden || singleItemMode != 0) {
					if (holder.progressBar != null) {
						holder.progressBar.setProgress(0);
					}
					if (holder.timeText != null) {
						holder.timeText.setText("");
					}
				}
				// Channels with an archive always show the EPG icon; for the rest the button
				// chooses its own icon.
				if (holder.epgButton != null) {
					holder.epgButton.setChannel(item);
					if (item.hasArchive()) {
						holder.epgButton.showEpgIcon();
					} else {
						holder.epgButton.updateIcon();
						if (singleItemMode != 0) {
							holder.epgButton.showEpgIcon();
						}
					}
				}
				if (holder.favoriteButton != null) {
					holder.favoriteButton.setChannel(item);
				}
			}
			
		}
		return convertView;
	}

}
