/*
 * Handles a click on the about screen's link by building an Intent whose action is the first entry
 * of links and whose data is the second entry parsed as a Uri, then asking the owning activity to
 * start it. Both entries are computed once at class load: toChars adjusts the raw text, and decode
 * XORs it with a key that repeats every five positions.
 */
package de.rallerel.KAATV;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AboutLinkClickListener implements View.OnClickListener {

    /**
     * Order matters: index 0 is used as the Intent action and index 1 as the link text.
     */
    private static final String links[] = {
        decode(toChars("")),
        decode(toChars(""))
    };

    final AboutActivity activity;

    AboutLinkClickListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    // XORs each char with a key that repeats every five positions
    private static String decode(char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 11;
                    break;
            }
            // The array is changed in place; for example position 7 uses key 82 because 7 % 5 is
            // 2.
            chars[pos] = (char) (key ^ chars[pos]);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        // A one-char input is XORed here with 0xb, the same value decode uses for position 4, and
        // decode then XORs it again with 95.
        if (chars.length == 1) {
            chars[0] ^= 0xb;
        }
        return chars;
    }

    @Override
    public void onClick(View v) {
        String url = links[1];
        Intent intent = new Intent(links[0]);
        Uri linkUri = Uri.parse(url);
        // If no installed app can handle the Intent, the ActivityNotFoundException is caught and
        // the click does nothing.
        try {
            intent.setData(linkUri);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
