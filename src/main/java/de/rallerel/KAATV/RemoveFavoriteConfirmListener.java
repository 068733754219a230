/*
 * On confirmation, saves in the default shared preferences whether the dialog should appear again,
 * then removes the channel's favourite through the activity. The preference key is decoded once
 * when the class loads.
 */
package de.rallerel.KAATV;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

class RemoveFavoriteConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * XORs each character in place with a key entry chosen by its position modulo the key's length
	 * of 5, then interns the result.
	 */
	private static String decryptChars(char[] decr) {		
		int strLen = decr.length;
		char[] keyArray = { 0x23, '!', 0x49, 0x43, 0x13, };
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
			char keyChar = (char) 0x13;
			encrArray[0] = (char) ((int) encrArray[0] ^ keyChar);
		}
		return encrArray;
	}

	/**
	 * Decoded during class initialisation, so the key is ready before any click.
	 */
	private static final String prefKey = decryptChars(prepareChars(""));
	
	final ChannelsActivity activity;
	
	final CheckBox checkBox;
	
	final int channelId;
	
	RemoveFavoriteConfirmListener(ChannelsActivity activity, CheckBox checkBox, int channelId) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.channelId = channelId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		boolean notShowAgain = this.checkBox.isChecked();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		final SharedPreferences.Editor editable = settings.edit();
		// Stored inverted: a ticked box writes false.
		editable.putBoolean(RemoveFavoriteConfirmListener.prefKey, !notShowAgain);
		// commit writes synchronously on this thread, so the choice is stored before the favourite
		// is removed.
		editable.commit();
		ChannelsActivity.removeFavoriteOf(this.activity, this.channelId);
	}
	
}
