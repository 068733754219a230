/*
 * Orders channels by name with a locale-aware Collator, ascending when the activity's sort mode is
 * 1 and descending for any other mode.
 */
package de.rallerel.KAATV;

import de.rallerel.KAATV.base.Channel;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

	class ChannelComparator implements Comparator<Channel> {
	private static final String locale;
	final ChannelsActivity activity;
	final Collator collator;

	static {
		// Computed once when the class loads and shared by every instance as the Collator's
		// language code.
		locale = decode(toChars(""));
		}
	
	ChannelComparator(ChannelsActivity activity2) {
		activity = activity2;
		String locale2 = locale;
		String str = "";
		Locale locale3 = new Locale(locale2, str);
		collator = Collator.getInstance(locale3);
	}

	/**
	 * Rebuilds a string by XORing each character with a key that cycles every five positions,
	 * writing back into the given array, then interns the result.
	 */
	private static String decode(char[] chars) {
		int n = 0, i = 0, j = chars.length;
		while (j > i) {
		char c = chars[i];
		switch (i++ % 5) {
		case 0:
		n = 83;
		break;
		case 1:
		n = 4;
		break;
		case 2:
		n = 47;
		break;
		case 3:
		n = 31;
		break;
		default:
		n = 5;
		}
		chars[i - 1] = (char)(c ^ n);
		}
		return new String(chars).intern();
	}

	/**
	 * A one-character input is first XORed with 5, the same value as the fifth key step; empty or
	 * longer input is returned unchanged.
	 */
	private static char[] toChars(String str) {
		char[] charArray = str.toCharArray();
		int len = charArray.length;
		if (len == 1) {
		char c = charArray[0];
		int n = 0 ^ 5;
		charArray[0] = (char) (c ^ n);
		}
		return charArray;
	}

	public int compare(Channel lhsChannel, Channel rhsChannel) {
		String number1 = lhsChannel.getName();
		String number2 = rhsChannel.getName();

		if (ChannelsActivity.getSortMode(activity) == 1)
			return collator.compare(number1, number2);

		// Negating the collator result reverses the order, so any sort mode other than 1 lists
		// names in descending order.
		return collator.compare(number1, number2) * -1;
	}

}
