/*
 * Holds one channel category (an id, a title, a color) and fills itself from a JSON object,
 * creating one Channel per entry of a nested array and giving each the category's color. Defaults
 * are id -1, an empty title and black, and parseJson overwrites only the fields whose keys are
 * present. JSON keys come from the static string table by index.
 */
package de.rallerel.KAATV.base;

import android.graphics.Color;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category {

	/**
	 * Indexes used by parseJson: 0 the channel array, 1 a color value handled specially, 2 the
	 * color, 3 the title, 4 the fixed color used in that case, 5 the id.
	 */
	private static final String[] encodedStrings = { decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")) };

	private int id;
	private String title;
	/**
	 * Package-private, unlike the other fields, so code in the same package can use it directly.
	 */
	int color;

	private ArrayList<Channel> channels;

	public Category() {
		setId(-1);
		setTitle("");
		color = Color.BLACK;

		channels = new ArrayList<Channel>();
	}

	/**
	 * In-place XOR with a five-value key cycled by index modulo 5, then interned.
	 */
	private static String decryptString(char[] arrc) {
		int b = arrc.length;
		int n = 0;
		while (b > n) {
			char c = arrc[n];
			int n2 = -0;
			arrc[n] = (char) (c ^ ((n2 = n % 5) == 0 ? 19 : (n2 == 1 ? 22 : (n2 == 2 ? 49 : (n2 == 3 ? 111 : 15)))));
			++n;
		}
		return new String(arrc).intern();
	}

	/**
	 * Only single-char input is XOR-ed with 15.
	 */
	private static char[] toChars(String a) {
		char [] arrc = a.toCharArray();
		if (arrc.length == 1) {
			arrc[0] ^= 15;
		}
		return arrc;
	}

	public int getId() {
		return id;
	}

	public void setId(int anId) {
		id = anId;
	}

	public void addChannel(Channel channel) {
		channels.add(channel);
	}

	public void setTitle(String aTitle) {
		title = aTitle;
	}

	/**
	 * Channel.sharedFlag is read once at entry, so the whole parse uses one value even if creating
	 * Channel objects changes the flag. A JSONException on a key is printed and the field keeps
	 * its earlier value.
	 */
	public void parseJson(JSONObject jsonObject) {
		boolean isLastFavCateg = Channel.sharedFlag;
		if (null != jsonObject) {
			if (jsonObject.has(encodedStrings[3])) {
				try {
					setTitle(jsonObject.getString(encodedStrings[3]));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			if (jsonObject.has(encodedStrings[2])) {
				String colorStr = "";
				try {
					colorStr = jsonObject.getString(encodedStrings[2]);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// A color string matching index 1, ignoring case, gets the fixed color at index 4
				// rather than being parsed, unless the flag read at entry was set.
				if (colorStr.equalsIgnoreCase(encodedStrings[1])) {
					/* parse color value */
					color = Color.parseColor(encodedStrings[4]);
					if (isLastFavCateg) {
						try {
							color = Color.parseColor(colorStr);
						} catch (Exception e) {
							color = Color.BLACK;
						}
					}
				} else {
					try {
						// Color.parseColor throws on an unknown name or malformed hex such as
						// "#12", and the color then falls back to black.
						color = Color.parseColor(colorStr);
					} catch (Exception e) {
						color = Color.BLACK;
					}
				}
			}

			if (jsonObject.has(encodedStrings[5])) {
				try {
					setId(jsonObject.getInt(encodedStrings[5]));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			JSONArray channelArray = null;

			if (jsonObject.has(encodedStrings[0])) {
				try {
					channelArray = jsonObject.getJSONArray(encodedStrings[0]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// The old channels are dropped even when the JSON has no channel array, so each parse
			// replaces the list rather than adding to it.
			channels.clear();
			if (null == channelArray) {
				return;
			}
			if (channelArray.length() <= 0) {
				return;
			}
			// An entry that is not a JSON object still adds a channel with its constructor
			// defaults and without the category color, because setColour is skipped when
			// getJSONObject throws.
			for (int i = 0; i < channelArray.length(); i++) {
				Channel anChannel = new Channel();

				try {
					anChannel.parseJson(channelArray.getJSONObject(i));
					anChannel.setColour(color);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				channels.add(anChannel);
				// With the flag set at entry the loop stops after the first channel, so the list
				// holds at most one.
				if (isLastFavCateg) {
					break;
				}
			}
		}
	}

	public String getTitle() {
		return title;
	}

	public int getColor() {
		return color;
	}

	/**
	 * Returns the live list, so changes made by the caller affect this category.
	 */
	public ArrayList<Channel> getChannels() {
		return channels;
	}
}
