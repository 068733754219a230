/*
 * Click handler on the login screen that opens a link by building an Intent whose action and data
 * URI come from two strings computed when the class loads, then starting it from LoginActivity.
 */
package de.rallerel.KAATV;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

	class LoginLinkClickListener implements View.OnClickListener {
	private static final String[] strings;
	final LoginActivity activity;
	
	static {
		// Index 0 holds the Intent action and index 1 the URI text that onClick parses.
		strings = new String[] {decode(toChars("")), decode(toChars(""))};
		}
	
	LoginLinkClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	/**
	 * XORs each character with a key repeating every five positions and interns the result; the
	 * array passed in is overwritten.
	 */
	private static String decode(char[] chars) {
		int n = 0, i = 0, j = chars.length;
		while (j > i) {
			char c = chars[i];
			switch (i++ % 5) {
			case 0:
				n = 26;
				break;
			case 1:
				n = 118;
				break;
			case 2:
				n = 117;
				break;
			case 3:
				n = 119;
				break;
			default:
				n = 18;
			}
			chars[i - 1] = (char) (c ^ n);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String str) {
		char[] charArray = str.toCharArray();
		int len = charArray.length;
		if (len == 1) {
			char c = charArray[0];
			int n = 0 ^ 18;
			charArray[0] = (char) (c ^ n);
		}
		return charArray;
	}

	public void onClick(View v) {
		String string = LoginLinkClickListener.strings[1];
		Intent intent = new Intent(LoginLinkClickListener.strings[0]);
		intent.setData(Uri.parse(string));
		// If no installed app can handle the Intent, the exception is swallowed and the click has
		// no visible effect.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
}
