/*
 * Click handler on the about screen that shares the about text. It builds an Intent from five
 * strings computed at class load and attaches a MIME type, a one-element string array extra and
 * the text from AppUtils.getAboutText. It then starts the Intent, or shows a toast when no app can
 * handle it.
 */
package de.rallerel.KAATV;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

	class ShareClickListener implements View.OnClickListener {
	private static final String[] strings;
	final AboutActivity activity;

	static {
		// Index 3 is the Intent action, 4 the MIME type, 2 and 1 are extra keys, and 0 is the
		// single array element stored under key 2.
		strings = new String[] {decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars(""))};
	}
	
	ShareClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Each character is XORed with a key cycling every five positions; the input array is
	 * overwritten and the interned string returned.
	 */
	private static String decode(char[] chars) {
		int n = 0, i = 0, j = chars.length;
		while (j > i) {
		char c = chars[i];
		switch (i++ % 5) {
		case 0:
		n = 105;
		break;
		case 1:
		n = 126;
		break;
		case 2:
		n = 15;
		break;
		case 3:
		n = 92;
		break;
		default:
		n = 108;
		}
		chars[i - 1] = (char)(c ^ n);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Single-character input is first XORed with 108, the fifth key value; other lengths pass
	 * through unchanged.
	 */
	private static char[] toChars(String str) {
		char[] charArray = str.toCharArray();
		int len = charArray.length;
		if (len == 1) {
		char c = charArray[0];
		int n = 0 ^ 108;
		charArray[0] = (char) (c ^ n);
		}
		return charArray;
	}

	public void onClick(View v) {
		String[] values = new String[] {strings[0]};
		Intent intent = new Intent(strings[3]);

		intent.setType(strings[4]);
		intent.putExtra(strings[2], values);
		intent.putExtra(strings[1], AppUtils.getAboutText(activity.getApplicationContext()));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AppUtils.showTextToast(activity.getApplicationContext(), activity.getResources().
				getString(R.string.run_activity_not_found), Toast.LENGTH_LONG);
		}
	}
}
