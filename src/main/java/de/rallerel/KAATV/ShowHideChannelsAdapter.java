/*
 * Feeds an expandable list of channels grouped by group name, where each row's checkbox shows
 * whether the channel is hidden and toggles it. Callers fill it with clearChannels, then
 * addChannel, which keeps groups, channelsByGroup and groupColors in step: a group's position in
 * groups is also the index of its channel list. The lists given to the constructor are kept, not
 * copied, so both methods change the caller's lists too. Rows are built by getGroupView and
 * getChildView, which reuse recycled views. Each checkbox gets a ChannelCheckListener built on
 * this adapter, and the static setHidden gives other classes a way into the private one.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.rallerel.KAATV.base.Channel;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowHideChannelsAdapter extends BaseExpandableListAdapter {
	/**
	 * Filled by the static initializer. Entries 0 and 1 are the format and tag for getGroup's log,
	 * 2 and 3 for getChildrenCount's, and 5 and 6 for addChannel's; entry 4 is the system service
	 * name used to get the layout inflater.
	 */
	private static final String[] strings;

	private Context context;
	private ArrayList<String> groups;
	private ArrayList<ArrayList<Channel>> channelsByGroup;
	private HashMap<String, Integer> groupColors;
	private DisplayImageOptions imageOptions;

	public ShowHideChannelsAdapter(Context context, ArrayList<String> groups, ArrayList<ArrayList<Channel>> channelsByGroup) {
		this.context = context;
		this.groups = groups;
		this.channelsByGroup = channelsByGroup;
		this.groupColors = new HashMap<String, Integer>();

		imageOptions = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading()
			.cacheInMemory()
			.cacheOnDisc()
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.build();
	}

	/**
	 * Here a selected channel is a hidden one: the flag is stored as the channel's selection, and
	 * the request carries the inverse, whether to show it. For example, hiding channel 7 stores
	 * true and sends requestShowHideChannel(7, false).
	 */
	private void setHidden(Channel channel, boolean hidden) {
		channel.setSelected(hidden);
		AppController.getInstance().requestShowHideChannel(channel.getNumber(), !hidden);
	}

	public void clearChannels(){
		groups.clear();
		channelsByGroup.clear();
		groupColors.clear();
	}

	/**
	 * A group is added only on its first channel, so names in groups stay unique.
	 */
	public void addChannel(Channel channel) {
		if (!groups.contains(channel.getGroupName()))
			groups.add(channel.getGroupName());

		// Overwritten for every channel, so the colour of the group's last added channel is the
		// one used.
		groupColors.put(channel.getGroupName(), channel.getColour());

		int i = groups.indexOf(channel.getGroupName());

		// This relies on both lists growing together, so that a new group always lands at the end.
		// Example: groups [A] and lists [[a1]]; adding a channel of B gives groups [A, B] and i =
		// 1, the size 1 is below 2, so an empty list is appended and the channel goes into it.
		if (channelsByGroup.size() < i + 1)
			channelsByGroup.add(new ArrayList<Channel>());

		channelsByGroup.get(i).add(channel);

		Log.v(strings[6], String.format(strings[5], channel.getGroupName(), channel.getName()));
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * Works in place: each char is XOR-ed with one of five fixed values chosen by its index modulo
	 * 5, which overwrites the array passed in, and the resulting String is interned.
	 */
	private static String decode(char[] chars) {
		int n = 0, i = 0, j = chars.length;
		while (j > i) {
			char c = chars[i];
			switch (i++ % 5) {
			case 0:
				n = 16;
				break;
			case 1:
				n = 67;
				break;
			case 2:
				n = 38;
				break;
			case 3:
				n = 81;
				break;
			default:
				n = 32;
				break;
			}
			chars[i - 1] = (char) (c ^ n);
		}
		return new String(chars).intern();
	}

	public Object getChild(int groupPosition, int childPosition) {
		return channelsByGroup.get(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View itemView, ViewGroup parent) {
		final Channel channel = (Channel) getChild(groupPosition, childPosition);

		// A recycled row is reused as it is; otherwise the simple item layout is inflated without
		// a parent.
		if (itemView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(strings[4]);
			itemView = inflater.inflate(R.layout.channel_simple_item, null);
		}

		if (channel != null) {
			ImageView iconImageView = (ImageView) itemView.findViewById(R.id.icon);

			ImageLoader.getInstance().displayImage(channel.getFullUrl(), iconImageView, imageOptions);

			TextView titleText = (TextView) itemView.findViewById(R.id.channel);

			titleText.setText(channel.getName());

			ChannelCheckBox checkBox = (ChannelCheckBox) itemView.findViewById(R.id.CheckBox);

			// Checked means hidden, matching setHidden.
			checkBox.setChecked(channel.isSelected());
			// A recycled checkbox is rebound here, so it refers to this row's channel and not to
			// the one it showed before.
			checkBox.setChannel(channel);

			checkBox.setOnClickListener(new ChannelCheckListener(this));
		}

		return itemView;
	}

	/**
	 * Static bridge to the private setHidden for classes outside this one.
	 */
	static void setHidden(ShowHideChannelsAdapter adapter, Channel channel, boolean hidden) {
		adapter.setHidden(channel, hidden);
	}

	public int getChildrenCount(int groupPosition) {
		Log.v(strings[3], String.format(strings[2], channelsByGroup.get(groupPosition).size()));
		return channelsByGroup.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		Log.v(strings[1], String.format(strings[0], groups.get(groupPosition)));
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View itemView, ViewGroup parent) {
		String group = (String) getGroup(groupPosition);

		if (itemView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(strings[4]);
			itemView = inflater.inflate(R.layout.channel_group_simple, null);
		}

		// The background is set only when a colour was stored for the group. The gradient gets
		// four copies of the same colour, so the bar is a single shade.
		if (groupColors.get(group) != null) {
			int c = groupColors.get(group);

			int[] colors = new int[4];

			colors[0] = c;
			colors[1] = c;
			colors[2] = c;
			colors[3] = c;

			itemView.setBackgroundDrawable(
				new GradientBackground(colors, 0).withTransparency(95));
		}

		TextView groupText = (TextView) itemView.findViewById(R.id.group_name);

		groupText.setText(group);

		ImageView expandedIndicatorImageView = (ImageView) itemView.findViewById(R.id.expand);

		if (isExpanded) {
			expandedIndicatorImageView.setBackgroundResource(R.drawable.btn_browser2);

			// When AppController.guard is nonzero, an expanded group shows the same indicator as a
			// collapsed one.
			if (AppController.guard != 0)
				expandedIndicatorImageView.setBackgroundResource(R.drawable.btn_browser);
		} else {
			expandedIndicatorImageView.setBackgroundResource(R.drawable.btn_browser);
		}

		return itemView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static {
		// Runs once when the class is initialised, before any instance logs or inflates. Each
		// entry passes through toChars and then decode.
		strings = new String[] {decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars(""))};
	}

	/**
	 * First step before decode: a one-character input is XOR-ed with a fixed value, and other
	 * lengths pass unchanged. toCharArray returns a new array, so decode may overwrite it.
	 */
	private static char[] toChars(String str) {
		char[] charArray = str.toCharArray();
		int len = charArray.length;
		if (len == 1) {
			char c = charArray[0];
			charArray[0] = (char) (c ^ 0x20);
		}
		return charArray;
	}
}
