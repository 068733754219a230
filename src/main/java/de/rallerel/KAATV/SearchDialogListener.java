/*
 * Handles a click in the channel search dialog. The typed text, after whitespace stripping, is
 * saved under prefKey in the default shared preferences. The activity then switches to the search
 * group, and its controller is asked for an EPG search with that text. Text that is too short
 * shows the search_string_short toast instead. prefKey is built once at class load by toChars and
 * toString.
 */
package de.rallerel.KAATV;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

class SearchDialogListener implements DialogInterface.OnClickListener {

    private static final String prefKey = toString(toChars(""));

    final ChannelsActivity activity;

    final EditText inputField;

    SearchDialogListener(ChannelsActivity channelsActivity, EditText searchField) {
        activity = channelsActivity;
        inputField = searchField;
    }

    // XORs each char with a key that repeats every five positions
    private static String toString(char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[pos] = (char) (key ^ chars[pos]);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            // A one-char input is XORed with 0x2b, the key toString uses for position 4, before
            // toString XORs it again with 25.
            chars[0] ^= 0x2b;
        }
        return chars;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int child) {
        // With guard at zero each path returns after its own step. A nonzero guard lets both a
        // started search and a short-text toast go on to show the toast once more.
        int s = AppController.guard;
        String t = AppUtils.stripWhitespace(inputField.getText().toString());
        if (t != "") {
            // The stripped length must be at least three; two characters fall through to the
            // short-text toast.
            if (t.length() > 2) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                        activity.getBaseContext()).edit();
                editor.putString(prefKey, t);
                // commit writes the preference synchronously, so the term is stored before the
                // group switch and the search request run.
                editor.commit();
                ChannelsActivity.setCurrentGroup(activity, AppUtils.searchGroupId);
                ChannelsActivity.getController(activity).requestEpgSearch(t);
                if (s == 0) {
                    return;
                }
            }
            AppUtils.showTextToast(activity, activity.getResources().getString(
                                   R.string.search_string_short), 1);
            if (s == 0) {
                return;
            }
        }
        AppUtils.showTextToast(activity, activity.getResources().getString(
                               R.string.search_string_short), 1);
    }
}
