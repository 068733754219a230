/*
 * Holds one item's details parsed from JSON: id, title, label, thumbnail, link, description,
 * summary, message and a status string, plus a Schedule that can be attached later. The JSON
 * constructor resets every string to empty and then copies the keys that are present. Description,
 * summary and link are stripped of HTML, and the link is also URL-decoded. Status drives
 * isActive() and isExpired(); markActive() and markExpired() set it and clear the message, which
 * buildRequestUrl() formats together with AppUtils.decodeSecret().
 */
package de.rallerel.KAATV.base;

import android.text.Html;

import de.rallerel.KAATV.AppUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelDetails {

	private static final String[] encodedStrings = { decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars(""))
	};
	
	private String id;

	private String thumbnail;

	private String link;

	private String title;

	@SuppressWarnings("unused")
	private String subtitle;

	private String description;

	private String summary;

	private String message;

	private String genre;

	private String status;
	
	private String label;

	/**
	 * Not filled from JSON; it stays null until setSchedule is called.
	 */
	private Schedule schedule;

	public ChannelDetails() {
		reset();
	}
	
	/**
	 * parseJson calls reset() first, so absent keys leave "" rather than null.
	 */
	public ChannelDetails(JSONObject aJsonObject) {
		parseJson(aJsonObject);
	}

	private void setSubtitle(String aSubtitle) {
		subtitle = aSubtitle;
	}

	/**
	 * All reads share one try block: the first value getString cannot read ends the parse, keeping
	 * the fields set before it and leaving the later ones empty. The order of the checks therefore
	 * decides which fields survive a bad value.
	 */
	private void parseJson(JSONObject jsonObject) {
		reset();
		if (null != jsonObject) {
			try {
				if (jsonObject.has(encodedStrings[6])) {
					setStatus(jsonObject.getString(encodedStrings[6]));
				}

				if (jsonObject.has(encodedStrings[2])) {
					setDescription(jsonObject.getString(encodedStrings[2]));
				}

				if (jsonObject.has(encodedStrings[1])) {
					setSummary(jsonObject.getString(encodedStrings[1]));
				}

				if (jsonObject.has(encodedStrings[4])) {
					setLink(jsonObject.getString(encodedStrings[4]));
				}

				if (jsonObject.has(encodedStrings[3])) {
					setMessage(jsonObject.getString(encodedStrings[3]));
				}

				if (jsonObject.has(encodedStrings[0])) {
					setThumbnail(jsonObject.getString(encodedStrings[0]));
				}

				if (jsonObject.has(encodedStrings[9])) {
					setId(jsonObject.getString(encodedStrings[9]));
				}

				if (jsonObject.has(encodedStrings[8])) {
					setSubtitle(jsonObject.getString(encodedStrings[8]));
				}

				if (jsonObject.has(encodedStrings[5])) {
					setTitle(jsonObject.getString(encodedStrings[5]));
				}

				if (jsonObject.has(encodedStrings[7])) {
					setLabel(jsonObject.getString(encodedStrings[7]));
				}
			}
			catch (JSONException e) {
			}
		}
	}

	private void setLabel(String aLabel) {
		label = aLabel;
	}

	private void setGenre(String aGenre) {
		genre = aGenre;
	}

	private void setThumbnail(String aThumbnail) {
		thumbnail = aThumbnail;
	}

	private void setId(String aId) {
		id = aId;
	}

	private void setMessage(String aMessage) {
		message = aMessage;
	}

	/**
	 * HTML is converted to plain text first, then URL-decoded, so "a%20b+c" becomes "a b c". If
	 * decoding throws IllegalArgumentException, as with a stray "%zz", the HTML-stripped text is
	 * stored undecoded; if that also fails, link keeps its previous value.
	 */
	private void setLink(String aLink) {
		try {
			link = URLDecoder.decode(Html.fromHtml(aLink).toString());
		}
		catch (IllegalArgumentException e) {
			try {
				link = Html.fromHtml(aLink).toString();
			} catch (Exception e2) {
			}
		}
	}

	private void setSummary(String aSummary) {
		// toString() keeps only the characters of the styled text, so "a &amp; <b>b</b>" becomes
		// "a & b".
		summary = Html.fromHtml(aSummary).toString();
	}

	private void setDescription(String aDescription) {
		description = Html.fromHtml(aDescription).toString();
	}

	private void setStatus(String aStatus) {
		status = aStatus;
	}

	private void setTitle(String aTitle) {
		title = aTitle;
	}
	
	/**
	 * Sets every string to empty and drops the schedule.
	 */
	private void reset() {
		id = "";
		link = "";
		schedule = null;
		status = "";
		description = "";
		summary = "";
		message = "";
		subtitle = "";
		title = "";
		genre = "";
		thumbnail = "";
		label = "";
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
			arrc[n] = (char) (c ^ ((n2 = n % 5) == 0 ? 109 : (n2 == 1 ? 33 : (n2 == 2 ? 78 : (n2 == 3 ? 43 : 51)))));
			++n;
		}
		return new String(arrc).intern();
	}

	/**
	 * Only single-char input is XOR-ed with 51.
	 */
	private static char[] toChars(String a) {
		char [] arrc = a.toCharArray();
		if (arrc.length == 1) {
			arrc[0] ^= 51;
		}
		return arrc;
	}

	public void setSchedule(Schedule anSchedule) {
		schedule = anSchedule;
	}

	public boolean isActive() {
		// An exact, case-sensitive match against the table entry at index 11, which markActive()
		// also writes.
		return encodedStrings[11].equals(status);
	}

	public Schedule getSchedule() {
		return schedule;
	}

	public boolean isExpired() {
		// An exact match against index 12, the value markExpired() writes.
		return encodedStrings[12].equals(status);
	}

	public String getTitle() {
		return title;
	}

	public String getLabel() {
		return label;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void markExpired() {
		// Clearing the message means a later buildRequestUrl() call formats an empty message.
		status = encodedStrings[12];
		message = "";
	}

	public String getDescription() {
		return description;
	}

	public String getGenre() {
		return genre;
	}

	public void markActive() {
		status = encodedStrings[11];
		message = "";
	}
	
	public String buildRequestUrl() {
		// The template at index 10 gets the decoded base as its first argument and the message as
		// its second; it throws if it needs more than these two.
		return String.format(encodedStrings[10], AppUtils.decodeSecret(), message);
	}

	public String getLink() {
		return link;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getStatus() {
		return status;
	}

	public String getSummary() {
		return summary;
	}

	public String getId() {
		return id;
	}
}
