/*
 * A data holder for one channel: number, name, title, path, timestamps, locked, archive, hidden,
 * favorite and selected flags, a display color and a group name. An instance starts from defaults,
 * is filled field by field from JSON by parseJson, or is copied from another channel by the copy
 * constructor. getFullUrl() joins the string from AppUtils.decodeSecret() with the relative path.
 * JSON keys come from the static string table by index.
 */
package de.rallerel.KAATV.base;

import android.graphics.Color;

import de.rallerel.KAATV.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel {

	private static final String[] encodedStrings = { decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")) };

	/**
	 * Static and shared by all instances; Category.parseJson reads it at the start of a parse.
	 */
	public static boolean sharedFlag;

	private int colour;

	private int number;

	private String path;

	private String title;

	private String name;

	/**
	 * Milliseconds since the epoch, taken at construction or at the last parseJson call; the copy
	 * constructor keeps the source's value.
	 */
	private long createdAt;

	private long timestamp;

	private long lastAccess;

	/**
	 * -1 until setPosition is called.
	 */
	private long position;

	private boolean locked;

	private boolean archive;

	private boolean favorite;

	private boolean hidden;

	private boolean selected;

	private String groupName;

	/**
	 * Defaults: number and position -1, empty strings, locked, no archive, black, not hidden,
	 * favorite or selected, and a creation time of now.
	 */
	public Channel() {
		boolean shared = sharedFlag;
		setNumber(-1);
		setName("");
		setTitle("");
		setLocked(true);
		setPath("");
		setTimestamp(0);
		setLastAccess(0);
		setArchive(false);
		colour = Color.BLACK;
		position = -1;
		hidden = false;
		groupName = "";
		favorite = false;
		selected = false;
		createdAt = System.currentTimeMillis();
		
		if (AppUtils.unusedCounter != 0) {
			sharedFlag = !shared;
		}
	}
	
	/**
	 * Copies every field, createdAt included, so the copy keeps its source's creation time; a null
	 * argument throws NullPointerException on the first getter.
	 */
	public Channel(Channel aChannel) {
		boolean shared = sharedFlag;
		setNumber(aChannel.getNumber());
		setName(aChannel.getName());
		setTitle(aChannel.getTitle());
		setLocked(aChannel.isLocked());
		setPath(aChannel.getPath());
		setTimestamp(aChannel.getTimestamp());
		setLastAccess(aChannel.getLastAccess());
		setArchive(aChannel.hasArchive());
		colour = aChannel.getColour();
		position = aChannel.getPosition();
		hidden = aChannel.isHidden();
		groupName = aChannel.getGroupName();
		favorite = aChannel.isFavorite();
		selected = aChannel.isSelected();
		createdAt = aChannel.createdAt;
		
		if (shared) {
			AppUtils.unusedCounter++;
		}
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
			arrc[n] = (char) (c ^ ((n2 = n % 5) == 0 ? 114 : (n2 == 1 ? 40 : (n2 == 2 ? 78 : (n2 == 3 ? 75 : 22)))));
			++n;
		}
		return new String(arrc).intern();
	}

	/**
	 * Only single-char input is XOR-ed with 22.
	 */
	private static char[] toChars(String a) {
		char [] arrc = a.toCharArray();
		if (arrc.length == 1) {
			arrc[0] ^= 22;
		}
		return arrc;
	}

	public void setColour(int colour) {
		this.colour = colour;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * Resets createdAt to now even for a null argument, then sets only the fields whose keys are
	 * present; absent keys keep their current values. Each key has its own try block, so a bad
	 * value, such as text where a number is expected, is printed and skipped without stopping the
	 * rest.
	 */
	public void parseJson(JSONObject JSONObject) {
		createdAt = System.currentTimeMillis();

		if (null != JSONObject) {

			try {
				if (JSONObject.has(encodedStrings[6])) {
					setNumber(JSONObject.getInt(encodedStrings[6]));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				if (JSONObject.has(encodedStrings[5])) {
					setName(JSONObject.getString(encodedStrings[5]));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				if (JSONObject.has(encodedStrings[0])) {
					setPath(JSONObject.getString(encodedStrings[0]));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				if (JSONObject.has(encodedStrings[3])) {
					setTitle(JSONObject.getString(encodedStrings[3]));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				if (JSONObject.has(encodedStrings[8])) {
					setTimestamp(JSONObject.getLong(encodedStrings[8]));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				if (JSONObject.has(encodedStrings[9])) {
					setLastAccess(JSONObject.getLong(encodedStrings[9]));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				if (JSONObject.has(encodedStrings[2])) {
					setArchive(JSONObject.getBoolean(encodedStrings[2]));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				if (JSONObject.has(encodedStrings[7])) {
					// Hidden and selected arrive as numbers, and only exactly 1 means true: 0, 2
					// and -1 all give false.
					setHidden(JSONObject.getLong(encodedStrings[7]) == 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				if (JSONObject.has(encodedStrings[1])) {
					setSelected(JSONObject.getInt(encodedStrings[1]) == 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				if (JSONObject.has(encodedStrings[4])) {
					setLocked(JSONObject.getBoolean(encodedStrings[4]));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isLocked() {
		return locked;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setName(String aName) {
		name = aName;
	}
	
	public void setLocked(boolean lock) {
		locked = lock;
	}

	public void setNumber(int aNumber) {
		number = aNumber;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setPath(String aPath) {
		path = aPath;
	}

	public void setLastAccess(long timeStamp) {
		lastAccess = timeStamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timeStamp) {
		timestamp = timeStamp;
	}

	public void setTitle(String aTitle) {
		title = aTitle;
	}

	public void setArchive(boolean hasArchive) {
		archive = hasArchive;
	}
	
	public void setHidden(boolean aHidden) {
		hidden = aHidden;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	public long getLastAccess() {
		return lastAccess;
	}

	public String getName() {
		return name;
	}

	public int getColour() {
		return colour;
	}

	/**
	 * Concatenates with no separator, so base "B/" and path "p" give "B/p", while base "B" gives
	 * "Bp".
	 */
	public String getFullUrl() {
		return AppUtils.decodeSecret() + path;
	}

	public int getNumber() {
		return number;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean hasArchive() {
		return archive;
	}

	public long getPosition() {
		return position;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public boolean isSelected() {
		return selected;
	}
}
