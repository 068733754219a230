/*
 * Parses one program entry from JSON into title, description, category, start time and image URL
 * strings, each empty when its key is missing. Only the description is reduced to plain text by
 * stripping HTML; the rest are stored as given, and the start time stays a string rather than a
 * parsed time.
 */
package de.rallerel.KAATV.base;

import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramInfo {

	/**
	 * Indexes used by the constructor: 0 title, 1 description, 2 image URL, 3 start time, 4
	 * category.
	 */
	private static final String[] encodedStrings = { decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")) };

	private String title = "";

	private String description = "";

	private String category = "";

	private String startTime = "";
	
	private String imageUrl = "";

	/**
	 * All keys share one try block, so a value that cannot be read ends the parse and keeps the
	 * fields read before it; a null argument throws NullPointerException at the first has() call.
	 */
	public ProgramInfo(JSONObject anAJsonObject) {
		try {
			if (anAJsonObject.has(encodedStrings[0])) {
				title = anAJsonObject.getString(encodedStrings[0]);
			}
			if (anAJsonObject.has(encodedStrings[1])) {
				description = Html.fromHtml(anAJsonObject.getString(encodedStrings[1])).toString();
			}
			if (anAJsonObject.has(encodedStrings[2])) {
				imageUrl = anAJsonObject.getString(encodedStrings[2]);
			}
			if (anAJsonObject.has(encodedStrings[4])) {
				category = anAJsonObject.getString(encodedStrings[4]);
			}
			if (anAJsonObject.has(encodedStrings[3])) {
				startTime = anAJsonObject.getString(encodedStrings[3]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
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
			arrc[n] = (char)(c ^ ((n2 = n % 5) == 0 ? 8 : (n2 == 1 ? 109 : (n2 == 2 ? 2 : (n2 == 3 ? 30 : 112)))));
			++n;
		}
		return new String(arrc).intern();
	}

	/**
	 * Only single-char input is XOR-ed with 112.
	 */
	private static char[] toChars(String a) {
		char [] arrc = a.toCharArray();
		if (arrc.length == 1) {
			arrc[0] ^= 112;
		}
		return arrc;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Stores the text as given, without the HTML stripping the constructor applies.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategory() {
		return category;
	}

	public String getDescription() {
		return description;
	}

	public String getStartTime() {
		return startTime;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
}
