/*
 * Runs when the VOD search dialog button is clicked: the whitespace-stripped text of searchInput,
 * if longer than two characters, is saved to the default shared preferences, the activity's
 * current genre is switched to a fixed search value and page 1 of the VOD list is requested for
 * that query. Shorter input shows the search_string_short toast instead.
 */
package de.rallerel.KAATV;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

class VodSearchClickListener implements DialogInterface.OnClickListener {
    /**
     * strings[0] is the preference key the query is stored under, and strings[1] is the genre
     * value set for search results.
     */
    private static final String[] strings = {decrypt(toKeyChars("")), decrypt(toKeyChars(""))};
    final VODActivity activity;
    final EditText searchInput;

    VodSearchClickListener(VODActivity activity, EditText searchInput) {
        this.activity = activity;
        this.searchInput = searchInput;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        int i = AppController.guard;
        String result = AppUtils.stripWhitespace(this.searchInput.getText().toString());
        if (result != "") {
            // Queries of one or two characters are rejected: "ab" leads to the toast, "abc" starts
            // a search.
            if (result.length() > 2) {
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext()).edit();
                edit.putString(strings[0], result);
                // commit writes synchronously, so the query is stored before the list request
                // starts.
                edit.commit();
                VODActivity.setCurrentGenre(this.activity, strings[1]);
                // The film grid's focus lock is set before the request, which asks for page 1
                // using the genre just set and the same query text.
                VODActivity.getFilmGrid(this.activity).setFocusLocked(true);
                VODActivity.getRepository(this.activity).requestVodList(VODActivity.getCurrentGenre(this.activity), 1, result);
                if (i == 0) {
                    return;
                }
            }
            AppUtils.showTextToast(this.activity, this.activity.getResources().getString(R.string.search_string_short), 1);
            if (i == 0) {
                return;
            }
        }
        AppUtils.showTextToast(this.activity, this.activity.getResources().getString(R.string.search_string_short), 1);
    }

    private static String decrypt(char[] a) {
        int strLen = a.length;
        for (int i = 0; strLen > i; i++) {
            int mod = i % 5;
            int xi = mod == 0 ? 5 : mod == 1 ? 17 : mod == 2 ? 69 : mod == 3 ? 63 : 99;
            a[i] = (char) (a[i] ^ xi);
        }
        return new String(a).intern();
    }

    private static char[] toKeyChars(String s) {
        char[] a = s.toCharArray();
        if (a.length == 1) {
            a[0] = (char) (a[0] ^ 99);
        }
        return a;
    }
}
