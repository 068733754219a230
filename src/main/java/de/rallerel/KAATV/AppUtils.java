/*
 * Static helpers shared across the app. Most methods read or write a single value in the default
 * SharedPreferences under a key taken from keyTable, and each setter commits synchronously. Others
 * convert epoch seconds to dates, build and read Base64 strings, hash text to hex, and apply the
 * saved theme size and language to a Context. keyTable and the encoded constants are built once in
 * the static initializer, where every literal goes through prepareChars and then decryptChars. The
 * four title fields are shared mutable state that the load methods fill from string resources.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AppUtils {
    /**
     * Shared display titles that stay empty until the matching load method runs with a Context.
     */
    public static String allGroupsTitle;
    public static String lastItemsTitle;
    public static String lastSearchItemsTitle;
    public static String favoritesTitle;
    public static int unusedCounter;
    /**
     * Group ids 5668, 5669, 5670 and 5671 are used together as a block: all channels, favorites,
     * codeTwo and search.
     */
    static final int searchGroupId = 5671;
    public static final int cacheTimeoutMs = 180000;
    static final int oneCount = 1;
    public static final int timeoutSeconds = 34;
    static final int nineCount = 9;
    static final int countTwo = 2;
    static final int tenCount = 10;
    public static final int pageSize = 6;
    static final int retryLimit = 7;
    public static final int refreshIntervalMs = 180000;
    static final int eightCount = 8;
    static final int fourCount = 4;
    public static final int twoCountOther = 2;
    static final int sixCount = 6;
    public static final int fourteenCount = 14;
    static final String encodedEmpty = "";
    static final String encodedEmptyA = "";
    static final int threeCount = 3;
    public static final String encodedPrefix;
    static final String encodedSuffix;
    static final int modeDefault = 1;
    static final int twoCountAlt = 2;
    static final long zeroLong = 0L;
    public static final int modeFlagOne = 1;
    public static final int modeZero = 0;
    static final int elevenCount = 11;
    public static final String encodedLabel;
    static final int maxIconCount = 33;
    static final String encodedKey;
    static final int fiveCount = 5;
    static final int fiveCountAlt = 5;
    static final int threeCountAlt = 3;

    static final int codeTwo = 5670;
    static final String encodedEmptyT = "";
    /**
     * Preference keys, regular expressions, format strings and names, looked up by index
     * throughout the class; filled only by the static initializer.
     */
    private static final String[] keyTable;
    static final int allChannelsGroupId = 5668;
    static final int favoritesGroupId = 5669;

    /**
     * Creating any instance resets all four shared titles, because they are static; the load
     * methods must run again to restore the resource text.
     */
    public AppUtils() {
        allGroupsTitle = encodedEmpty;
        lastItemsTitle = encodedEmpty;
        lastSearchItemsTitle = encodedEmpty;
        favoritesTitle = encodedEmpty;
    }

    public static SortOrder getSavedSortOrder(Context context) {
        // The stored index defaults to -1 when absent, and getSortOrder maps -1 and anything else
        // outside 0 to 4 to NO_ORDER.
        return getSortOrder(PreferenceManager.getDefaultSharedPreferences(context).getInt(keyTable[27], -1));
    }

    public static void setStoredCount(int count, Context context) {
        SharedPreferences.Editor editFor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editFor.putInt(keyTable[17], count);
        // commit writes to disk before returning and reports success as a boolean, which is
        // ignored here and in the other setters.
        editFor.commit();
    }

    public static void loadFavoritesTitle(Context context) {
        favoritesTitle = getStringRes(context, R.string.favorites);
    }

    /**
     * Input equal to encodedEmpty comes back unchanged; otherwise it is trimmed and every match of
     * the regular expression in keyTable[2] is removed. A null argument throws
     * NullPointerException at equals.
     */
    public static String stripWhitespace(String str) {
        if (!str.equals(encodedEmpty))
            str = str.trim().replaceAll(keyTable[2], encodedEmpty);
        return str;
    }

    public static void setLastGroupId(int groupId, Context context) {
        SharedPreferences.Editor editFor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editFor.putInt(keyTable[8], groupId);
        editFor.commit();
    }

    /**
     * Hashes the text's bytes in the platform default charset with the algorithm named by
     * keyTable[9] and returns the digest as lowercase hex, two characters per byte.
     */
    public static final String digestHex(String text) {
        String result = "";

        try {
            MessageDigest md = MessageDigest.getInstance(keyTable[9]);
            md.update(text.getBytes());
            byte[] bytesA = md.digest();
            StringBuffer hexString = new StringBuffer();
            int index = 0;
            while (index < bytesA.length) {
                // Masking with 0xFF keeps a negative byte from sign-extending, so -1 becomes 255
                // and formats as ff rather than ffffffff.
                result = Integer.toHexString(0xFF & bytesA[index]);

                // pad each byte to two hex digits
                while (result.length() < countTwo) {
                    // countTwo is 2, so a byte of 10 first formats as a and is padded to 0a.
                    result = "0" + result;
                }
                hexString.append(result);
                index++;
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }

        // Reached only when getInstance throws; the loop never ran, so this returns the empty
        // string.
        return result;
    }

    /**
     * Shows a toast whose text size is getThemeSize plus 20, which gives 20 or 22. It requires the
     * toast's default view to be a LinearLayout with the TextView as its first child.
     */
    public static void showTextToast(Context context, CharSequence message, int length) {
        Toast toast = Toast.makeText(context, message, length);
        ((TextView) ((LinearLayout) toast.getView()).getChildAt(0))
                .setTextSize(getThemeSize(context) + 20);
        toast.show();
    }

    public static String normalizeLanguage(String language) {
        // Remaps keyTable[15] to keyTable[14], then keyTable[5] to keyTable[16]. The checks run in
        // this order, so a code produced by the first step is changed again only if it equals
        // keyTable[5]. getLocale and applyLanguage repeat the same two steps.
        if (language.equals(keyTable[15])) {
            language = keyTable[14];
        }
        if (language.equals(keyTable[5])) {
            language = keyTable[16];
        }
        return language;
    }

    public static boolean isOptionEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Defaults to false when the key has never been written.
        boolean enabled = prefs.getBoolean(keyTable[4], false);
        return enabled;
    }

    public static void setChannelSortMode(int sortMode, Context context) {
        SharedPreferences.Editor editFor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editFor.putInt(keyTable[3], sortMode);
        editFor.commit();
    }

    public static boolean isWithinTwoWeeks(long timestamp) {
        // Takes a timestamp in seconds and accepts it from 14 days before now up to 900 ms ahead.
        // 1209600000 ms is 14 × 86400 × 1000. For example, a value of now/1000 passes, and one 15
        // days old fails.
        long currentTimeMs = System.currentTimeMillis();
        long timestampMs = timestamp * 1000;
        long limitMs = currentTimeMs - 1209600000;
        long futureLimitMs = currentTimeMs + 900;
        return timestampMs >= limitMs && timestampMs <= futureLimitMs;
    }

    public static boolean isFavoritesOnStart(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        boolean enabled = prefs.getBoolean(keyTable[18], false);
        return enabled;
    }

    public static int getLastGroupId(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Returns -1 when no group has been stored yet.
        int index = prefs.getInt(keyTable[8], -1);
        return index;
    }

    public static void setFavoritesOnStart(boolean enabled, Context context) {
        SharedPreferences.Editor editFor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editFor.putBoolean(keyTable[18], enabled);
        editFor.commit();
    }

    public static Locale getLocale(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The stored language defaults to keyTable[5], which the second remapping below turns into
        // keyTable[16]. Unlike applyLanguage, an empty code is passed straight to Locale instead
        // of falling back to the device default.
        String language = prefs.getString(keyTable[6], keyTable[5]);
        if (language.equals(keyTable[15])) {
            language = keyTable[14];
        }
        if (language.equals(keyTable[5])) {
            language = keyTable[16];
        }

        Locale locale = new Locale(language);
        return locale;
    }

    public static void loadAllGroupsTitle(Context context) {
        allGroupsTitle = getStringRes(context, R.string.all_groups);
    }

    /**
     * Translates a persisted integer into a SortOrder. Only 0 to 4 are recognised, and any other
     * value keeps the NO_ORDER default.
     */
    public static SortOrder getSortOrder(int sort) {
        SortOrder order = SortOrder.NO_ORDER;
        switch (sort) {
            case 0:
                order = SortOrder.NO_ORDER;
                break;
            case 1:
                order = SortOrder.ORDER_BY_BEGIN_ASC;
                break;
            case 2:
                order = SortOrder.ORDER_BY_BEGIN_DESC;
                break;
            case 3:
                order = SortOrder.ORDER_BY_CHANNEL_NAME_ASC;
                break;
            case 4:
                order = SortOrder.ORDER_BY_CHANNEL_NAME_DESC;
                break;
        }
        return order;
    }

    public static void setLastGroupOnStart(boolean enabled, Context context) {
        SharedPreferences.Editor editFor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editFor.putBoolean(keyTable[7], enabled);
        editFor.commit();
    }

    public static String decryptString(String encoded) {
        encoded.replaceAll(keyTable[22], encodedEmptyT);
        encoded.replaceAll(keyTable[24], encodedEmptyT);
        // Only this result is used: matches of keyTable[21] are removed, and the remainder is
        // Base64-decoded and read as text in the charset named by keyTable[23].
        String stripped = encoded.replaceAll(keyTable[21], encodedEmptyT);
        byte[] data = null;
        try {
            data = Base64.decode(stripped, Base64.DEFAULT);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        String result = null;
        try {
            result = new String(data, keyTable[23]);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static int getChannelSortMode(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Defaults to modeZero (0) when no sort mode is stored.
        int sortMode = prefs.getInt(keyTable[3], modeZero);
        return sortMode;
    }

    public static void setLastUpdate(long lastUpdateMs, Context context) {
        SharedPreferences.Editor editFor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editFor.putLong(keyTable[13], lastUpdateMs);
        editFor.commit();
    }

    public static void loadLastItemsTitle(Context context) {
        lastItemsTitle = getStringRes(context, R.string.vod_last_items);
    }

    public static boolean isLastGroupOnStart(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean enabled = prefs.getBoolean(keyTable[7], false);
        return enabled;
    }

    public static String formatTimestamp(long value) {
        // Date expects milliseconds, so the seconds value is multiplied by 1000; for example, 1
        // becomes 1000 ms. The formatter uses the pattern in keyTable[12] and the default
        // Calendar, so output is in the device time zone.
        Date date = new Date(1000 * value);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        SimpleDateFormat sdf = new SimpleDateFormat(keyTable[12]);
        sdf.setCalendar(cal);
        return sdf.format(date);
    }

    public static void applySavedLanguage(Context context) {
        // Applying the stored code also reloads the favorites and all-groups titles in the new
        // language.
        String languageCode = AppUtils.getLanguageCode(context);
        AppUtils.applyLanguage(context, languageCode);
    }

    public static long getLastUpdate(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Defaults to the current time when nothing is stored, so a fresh install looks as if it
        // was just updated.
        long l = prefs.getLong(keyTable[13], System.currentTimeMillis());
        return l;
    }

    public static int getThemeSize(Context context) {
        String size = PreferenceManager.getDefaultSharedPreferences(context).getString(keyTable[1], encodedEmpty);
        // The starting value of 1 is replaced in both branches. The method returns 0 when the
        // stored size equals encodedEmpty, which is also the default, and 2 for any other value.
        int themeMode = modeDefault;
        if (size.equals(encodedEmpty)) {
            themeMode = modeZero;
        } else if (!size.equals(encodedEmpty)) {
            themeMode = countTwo;
        }
        return themeMode;
    }

    public static void setStoredToken(String token, Context context) {
        SharedPreferences.Editor editFor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editFor.putString(keyTable[19], token);
        editFor.commit();
    }

    public static String decodeSecret() {
        // Decodes the fixed entry keyTable[28] through decryptString.
        return decryptString(keyTable[28]);
    }

    public static int getStoredCount(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        int storedCount = prefs.getInt(keyTable[17], 0);
        return storedCount;
    }

    public static String getWeekdayName(int dayOfWeek, Locale locale) {
        DateFormatSymbols symbols = new DateFormatSymbols(locale);
        String[] dayNames = symbols.getWeekdays();
        // getWeekdays is indexed like Calendar.SUNDAY to SATURDAY (1 to 7), with an empty entry at
        // 0. Values outside 0 to 7 throw ArrayIndexOutOfBoundsException.
        return dayNames[dayOfWeek];
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return versionName;
    }

    public static String encodeString(String raw) {
        byte[] bytesA = null;
        try {
            bytesA = raw.getBytes(keyTable[23]);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        // NO_WRAP keeps the Base64 output on one line. The three replacements below then rewrite
        // matches of keyTable[20], [25] and [26] to keyTable[22], [24] and [21].
        String encoded = Base64.encodeToString(bytesA, Base64.NO_WRAP);

        encoded = encoded.replaceAll(keyTable[20], keyTable[22]);
        encoded = encoded.replaceAll(keyTable[25], keyTable[24]);
        encoded = encoded.replaceAll(keyTable[26], keyTable[21]);
        return encoded;
    }

    public static boolean hasFeature(Context context) {
        // True when the device reports the system feature named by keyTable[10].
        return context.getPackageManager().hasSystemFeature(keyTable[10]);
    }

    public static void applyTheme(Context context) {
        // setTheme only affects views created afterwards, so this must run before the activity
        // inflates its layout.
        int themeMode = AppUtils.getThemeSize(context);
        switch (themeMode) {
            case 0:
                context.setTheme(R.style.Theme_Normal);
                break;
            case 1:
                context.setTheme(R.style.Theme_Large);
                break;
            case 2:
                context.setTheme(R.style.Theme_VeryLarge);
                break;
        }
    }

    public static void loadLastSearchItems(Context context) {
        lastSearchItemsTitle = getStringRes(context, R.string.vod_last_search_items);
    }

    /**
     * Normalises the code the same way as normalizeLanguage, then updates the resources with a
     * Locale for it. An empty or null code uses the device default. Only the favorites and
     * all-groups titles are reloaded afterwards; the two last-items titles keep their previous
     * language.
     */
    public static void applyLanguage(Context context, String language) {
        if (language.equals(keyTable[15])) {
            language = keyTable[14];
        }
        if (language.equals(keyTable[5])) {
            language = keyTable[16];
        }

        Configuration config = new Configuration();

        if (!TextUtils.isEmpty(language)) {
            config.locale = new Locale(language);
        } else {
            config.locale = Locale.getDefault();
        }

        context.getResources().updateConfiguration(config, context
                .getResources().getDisplayMetrics());

        loadFavoritesTitle(context);
        loadAllGroupsTitle(context);
    }

    public static String getLanguageCode(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String languageCode = prefs.getString(keyTable[6], keyTable[5]);

        return languageCode;
    }

    private static char[] prepareChars(String text) {
        char[] chars = text.toCharArray();
        // A one-character string is XORed with 'b' before decryptChars applies its own
        // per-position key.
        if (chars.length == 1)
            chars[0] ^= 'b';
        return chars;
    }

    public static String getAboutText(Context context) {
        String text = context.getResources().getString(R.string.app_name);
        // keyTable[0] is used as a format string that receives the app name and the version name,
        // in that order.
        return String.format(keyTable[0], text, getAppVersionName(context));
    }

    // XORs every char with a repeating five-value key
    private static String decryptChars(char[] chars) {
        // Position i uses key i % 5 from the sequence 70, 119, 49, 29, 98; for example, index 7
        // uses 49. The array is changed in place, and the result is interned so equal constants
        // share one instance.
        int size = chars.length;
        for (int i = 0; size > i; i++) {
            char ch = chars[i];
            int key;
            switch (i % fiveCount) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] = (char) (key ^ ch);
        }
        return new String(chars).intern();
    }

    public static String getStringRes(Context context, int resourceId) {
        return context.getResources().getString(resourceId);
    }

    public static String getStoredToken(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        String app_key = prefs.getString(keyTable[19], encodedEmpty);
        return app_key;
    }

    public static Date truncateToDay(Date date) {
        Calendar cal = Calendar.getInstance();

        // Zeroing the hour, minute, second and millisecond in the keyTable[11] zone gives midnight
        // in that zone, which may differ from the device's local midnight.
        cal.setTimeZone(TimeZone.getTimeZone(keyTable[11]));
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    public static long getServerTimeOffset() {
        TimeZone zone = TimeZone.getDefault();
        // The query value is treated as minutes and converted to milliseconds, then the device's
        // raw UTC offset is subtracted; daylight saving is not included. For example, 120 in a
        // zone at +60 minutes gives 7200000 − 3600000 = 3600000.
        long offset = Long.valueOf(DataManager.getInstance().getQuery()) * 60L * 1000L - zone.getRawOffset();
        return offset;
    }

    public static Date epochSecondsToDay(long epochSeconds) {
        // Converts seconds to milliseconds, then truncates to the start of that day in the
        // keyTable[11] zone.
        return truncateToDay(new Date(1000 * epochSeconds));
    }

    static {
        // Runs once at class initialization, so every constant and key exists before any static
        // method runs.
        encodedPrefix = decryptChars(prepareChars(""));
        encodedSuffix = decryptChars(prepareChars(""));
        encodedLabel = decryptChars(prepareChars(""));
        encodedKey = decryptChars(prepareChars(""));

        // Holds 29 entries, indexed 0 to 28 by the methods above. Each method finds its key by
        // position, so reordering entries changes which preference or pattern it uses.
        keyTable = new String[]{
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars("")),
                decryptChars(prepareChars(""))
        };
    }


}
