/*
 * Handles a confirming click in the dialog for removing a favorite program. It writes a boolean to
 * the default shared preferences that is the opposite of a checkbox's state, then removes the
 * program through FavoriteProgramsActivity.removeFrom. The preference key is built once, when the
 * class loads.
 */
package de.rallerel.KAATV;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

class FavoriteConfirmListener implements DialogInterface.OnClickListener
{
	
	final FavoriteProgramsActivity activity;
	
	final CheckBox checkBox;
	
	final FavoriteProgram program;
	
	private static final String	prefKey	= decode (splitChars (""));
	/**
	 * Each character is XORed in place with a key chosen by its index modulo 5, so the keys repeat
	 * every five characters (index 7 gives 7 % 5 = 2, key 24). The result is interned.
	 */
	private static String decode (char [] chars)
	{
		int length = chars.length;
		
		for (int index = 0; index < length; ++index)
		{
			char chr = chars [index];
			int key;
			
			switch (index % 5)
			{
			case 0:
				key = 24;
				break;
			
			case 1:
				key = 62;
				break;
			
			case 2:
				key = 24;
				break;
			
			case 3:
				key = 4;
				break;
			
			default:
				key = 62;
				break;
			}
			
			chr ^= (char) (key);
			chars [index] = chr;
		}
		
		return (new String (chars).intern ());
	}
	/**
	 * Only a one-character input gets an extra XOR with 62 before decode runs; empty or longer
	 * input passes through unchanged.
	 */
	private static char [] splitChars (String str)
	{
		char [] chars = str.toCharArray ();
		
		if (chars.length == 1)
		{
			char chr = chars [0];
			
			chr ^= (char) 62;
			chars [0] = chr;
		}
		
		return (chars);
	}
	
	FavoriteConfirmListener (FavoriteProgramsActivity activity, CheckBox checkBox, FavoriteProgram program)
	{
		this.activity = activity;
		this.checkBox = checkBox;
		this.program = program;
	}
	
	@Override
	public void onClick (DialogInterface dialog, int id)
	{
		// The stored value is inverted, so a checked box saves false.
		boolean checked = checkBox.isChecked ();
		final SharedPreferences settings =
			PreferenceManager.getDefaultSharedPreferences (activity.getBaseContext ());
		SharedPreferences.Editor editor = settings.edit ();
		
		editor.putBoolean (prefKey, !checked);
		// commit writes synchronously, so the preference is saved before the program is removed.
		editor.commit ();
		FavoriteProgramsActivity.removeFrom (activity, program);
	}
	
}
