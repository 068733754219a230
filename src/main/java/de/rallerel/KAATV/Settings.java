/*
 * Preference screen that fills its list preferences from replies of the shared AppController and
 * tells its caller, through the result Intent, whether any tracked setting changed. onCreate loads
 * the preference XML, registers this activity as the controller's context and callback, attaches a
 * change listener to each keyed preference, gives several lists a single error placeholder and
 * then calls requestStreamServer. Each reply reaches onResponse, whose cases fill one list from
 * DataManager, and cases 1 to 4 also issue another controller request. The listener classes record
 * changes through the static setters, and finish turns the five change flags into the result code.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import java.util.ArrayList;

public class Settings extends PreferenceActivity implements EpgListener
{
    /**
     * Shared AppController instance, set in onCreate and handed to the listener classes through
     * getManager.
     */
    private AppController manager = null;
    /**
     * This flag and the four below are written by the listeners through the static setters,
     * cleared together in onCreate and read only by finish.
     */
    private boolean bitrateChanged;
    private boolean passwordChanged;
    private boolean timeshiftChanged;
    private boolean timezoneChanged;
    private boolean parentCodeChanged;
    private Context context;

    // Preference keys; the first one is also the key of the result extra.
    private static final String[] keys = {
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray(""))
    };

    // XORs each character with a repeating five-value key.
    private static String decrypt(char[] chars)
    {
        // Works in place, so the array passed in ends up holding the result. Position i uses key
        // number i % 5, so index 7 is XORed with 94 and index 10 with 114.
        int n = chars.length;

        for (int i = 0; n > i; i++)
        {
            int i2 = chars[i];

            switch (i % 5)
            {
                case 0:
                {
                    i2 ^= 114;
                    break;
                }

                case 1:
                {
                    i2 ^= 17;
                    break;
                }

                case 2:
                {
                    i2 ^= 94;
                    break;
                }

                case 3:
                {
                    i2 ^= 119;
                    break;
                }

                default:
                {
                    i2 ^= 113;
                    break;
                }
            }

            chars[i] = (char) i2;
        }

        // intern returns the canonical String instance, so equal keys share one object.
        return new String(chars).intern();
    }

    /**
     * A one-character input is XORed with 113 here, and decrypt then XORs index 0 with 114, for a
     * net XOR of 3. Inputs of any other length pass through unchanged.
     */
    private static char[] toCharArray(String s) {
        char[] ca = s.toCharArray();

        if (ca.length == 1) {
            ca[0] ^= 113;
        }

        return ca;
    }

    protected void refreshPreferences()
    {
    }

    public void onPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        refreshPreferences();
    }

    /**
     * Dispatches on the reply state mapped through SettingsKeyMap.ordinals. When
     * AppController.guard is zero, each of cases 1 to 4 returns after its own work. Otherwise
     * control falls through into the following case.
     */
    @Override
    public void onResponse(ProgramsResult result)
    {
        final int guard = AppController.guard;

        switch (SettingsKeyMap.ordinals[result.getState().ordinal()])
        {
            case 1:
            {
                // keys[9] is the preference given StreamServerChangeListener in onCreate. Both its
                // labels and its stored values are the channel names.
                ListPreference lp = (ListPreference)this.findPreference(keys[9]);

                if (lp != null)
                {
                    ArrayList values = DataManager.getInstance().getChannelList();

                    if (values != null && values.size() > 0)
                    {
                        // toArray into a sized CharSequence array requires every list element to
                        // be a CharSequence, or an ArrayStoreException is thrown. The same holds
                        // in the other cases.
                        CharSequence[] entries = (CharSequence[]) values.toArray(new CharSequence[values.size()]);
                        lp.setEntries(entries);
                        lp.setEntryValues(entries);
                        int index = DataManager.getInstance().getChannelIndex();
                        // setValueIndex indexes the entry values just set, so the stored channel
                        // index must lie between 0 and size - 1.
                        lp.setValueIndex(index);
                        // Issued only when the preference exists and the channel list is
                        // non-empty. The requests in cases 2 to 4 run whether or not their list
                        // was filled.
                        manager.requestCachingSettings();

                        if (guard != 0)
                        {
                            CharSequence[] errorEntries = new CharSequence[1];
                            errorEntries[0] = this.getResources().getString(R.string.error);
                            lp.setEntries(errorEntries);
                            lp.setEntryValues(errorEntries);
                        }
                    }
                    else
                    {
                        // Reached when the DataManager list is null or empty. The one-element
                        // error array leaves the list showing a single error entry.
                        CharSequence[] errorEntries = new CharSequence[1];
                        errorEntries[0] = this.getResources().getString(R.string.error);
                        lp.setEntries(errorEntries);
                        lp.setEntryValues(errorEntries);
                    }
                }

                if (guard == 0) return;
            }

            case 2:
            {
                // keys[8] carries CachingChangeListener and is filled from the favorites list and
                // its stored index.
                ListPreference lp = (ListPreference)this.findPreference(keys[8]);

                if (lp != null)
                {
                    ArrayList values = DataManager.getInstance().getFavorites();

                    if (values != null && values.size() > 0)
                    {
                        CharSequence[] entries = (CharSequence[]) values.toArray(new CharSequence[values.size()]);
                        lp.setEntries(entries);
                        lp.setEntryValues(entries);
                        int index = DataManager.getInstance().getFavoritesIndex();
                        lp.setValueIndex(index);

                        if (guard != 0)
                        {
                            CharSequence[] errorEntries = new CharSequence[1];
                            errorEntries[0] = this.getResources().getString(R.string.error);
                            lp.setEntries(errorEntries);
                            lp.setEntryValues(errorEntries);
                        }
                    }
                    else
                    {
                        CharSequence[] errorEntries = new CharSequence[1];
                        errorEntries[0] = this.getResources().getString(R.string.error);
                        lp.setEntries(errorEntries);
                        lp.setEntryValues(errorEntries);
                    }
                }

                // Sent even when the preference is missing or the favorites list is empty.
                manager.requestTimeshift();
                if (guard == 0) return;
            }

            case 3:
            {
                // keys[2] carries TimeshiftChangeListener. Its labels come from the EPG titles and
                // its stored values from the separate EPG times list, so both lists must match in
                // length and order for each label to map to its time and for the stored index to
                // be valid.
                ListPreference lp = (ListPreference)this.findPreference(keys[2]);

                if (lp != null)
                {
                    ArrayList values = DataManager.getInstance().getEpgTitles();

                    if (values != null && values.size() > 0)
                    {
                        lp.setEntries((CharSequence[]) values.toArray(new CharSequence[values.size()]));
                        ArrayList entries = DataManager.getInstance().getEpgTimes();
                        lp.setEntryValues((CharSequence[]) entries.toArray(new CharSequence[entries.size()]));
                        lp.setValueIndex(DataManager.getInstance().getEpgIndex());

                        if (guard != 0)
                        {
                            CharSequence[] errorEntries = new CharSequence[1];
                            errorEntries[0] = this.getResources().getString(R.string.error);
                            lp.setEntries(errorEntries);
                            lp.setEntryValues(errorEntries);
                        }
                    }
                    else
                    {
                        CharSequence[] errorEntries = new CharSequence[1];
                        errorEntries[0] = this.getResources().getString(R.string.error);
                        lp.setEntries(errorEntries);
                        lp.setEntryValues(errorEntries);
                    }
                }

                manager.requestBitrate();
                if (guard == 0) return;
            }

            case 4:
            {
                // keys[6] carries BitrateChangeListener. Both its labels and its stored values are
                // the video list entries.
                ListPreference lp = (ListPreference)this.findPreference(keys[6]);

                if (lp != null)
                {
                    ArrayList values = DataManager.getInstance().getVideoList();

                    if (values != null && values.size() > 0)
                    {
                        CharSequence[] entries = (CharSequence[]) values.toArray(new CharSequence[values.size()]);
                        lp.setEntries(entries);
                        lp.setEntryValues(entries);
                        int index = DataManager.getInstance().getVideoIndex();
                        lp.setValueIndex(index);

                        if (guard != 0)
                        {
                            CharSequence[] errorEntries = new CharSequence[1];
                            errorEntries[0] = this.getResources().getString(R.string.error);
                            lp.setEntries(errorEntries);
                            lp.setEntryValues(errorEntries);
                        }
                    }
                    else
                    {
                        CharSequence[] errorEntries = new CharSequence[1];
                        errorEntries[0] = this.getResources().getString(R.string.error);
                        lp.setEntries(errorEntries);
                        lp.setEntryValues(errorEntries);
                    }
                }

                manager.requestGetTimezone();
                if (guard == 0) return;
            }

            case 5:
            {
                // keys[5] carries TimezoneChangeListener. It gets no entries here; only its
                // current value is set from DataManager's query, and this case issues no further
                // request.
                ListPreference lp = (ListPreference)this.findPreference(keys[5]);

                if (lp != null)
                    lp.setValue(DataManager.getInstance().getQuery());

                break;
            }

            default:
                break;
        }
    }

    @Override
    public void finish()
    {
        // The extra under keys[0] is 5 when nothing tracked changed, or 6 when any of the five
        // flags is set, because the second putExtra replaces the first under the same key. The
        // result code is RESULT_OK in both cases.
        Intent result = new Intent();
        result.putExtra(keys[0], 5);

        if(passwordChanged || timeshiftChanged || parentCodeChanged || bitrateChanged || timezoneChanged) {
            result.putExtra(keys[0], 6);
        }

        setResult(RESULT_OK, result);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);

        // Flags start cleared on every creation, so finish reports only changes made during this
        // instance's lifetime.
        passwordChanged = false;
        timeshiftChanged = false;
        parentCodeChanged = false;
        bitrateChanged = false;
        timezoneChanged = false;

        // Registering this activity as context and callback routes the controller's replies to
        // onResponse, and it happens before requestStreamServer is sent at the end.
        manager = AppController.getInstance();
        manager.setContext(this);
        manager.setCallback(this);
        context = this;

        // One shared placeholder array goes to the timeshift, bitrate, stream server and caching
        // lists until onResponse replaces their entries. The keys[5] and keys[4] lists keep the
        // entries from the XML.
        CharSequence[] errorEntries = new CharSequence[1];
        errorEntries[0] = this.getResources().getString(R.string.error);

        ListPreference lp = (ListPreference) this.findPreference(keys[2]);
        if(lp == null) {
        }
        else {
            lp.setOnPreferenceChangeListener(new TimeshiftChangeListener(this));
        }

        lp.setEntries(errorEntries);
        lp.setEntryValues(errorEntries);

        lp = (ListPreference)this.findPreference(keys[5]);

        if (lp == null)
        {
        }
        else
        {
            lp.setOnPreferenceChangeListener(new TimezoneChangeListener(this));
        }

        lp = (ListPreference)this.findPreference(keys[6]);

        if (lp == null)
        {
        }
        else
        {
            lp.setOnPreferenceChangeListener(new BitrateChangeListener(this));
        }

        lp.setEntries(errorEntries);
        lp.setEntryValues(errorEntries);

        lp = (ListPreference)this.findPreference(keys[9]);

        if (lp == null)
        {
        }
        else
        {
            lp.setOnPreferenceChangeListener(new StreamServerChangeListener(this));
        }

        lp.setEntries(errorEntries);
        lp.setEntryValues(errorEntries);

        lp = (ListPreference)this.findPreference(keys[8]);

        if (lp == null)
        {
        }
        else
        {
            lp.setOnPreferenceChangeListener(new CachingChangeListener(this));
        }

        lp.setEntries(errorEntries);
        lp.setEntryValues(errorEntries);

        lp = (ListPreference)this.findPreference(keys[4]);

        if (lp == null)
        {
        }
        else lp.setOnPreferenceChangeListener(new PlayerWarningListener(this));

        // The text preferences for keys 1, 7 and 3 get login, password and parent code listeners.
        // Each listener receives this activity so it can reach the static setters.
        EditTextPreference etp = (EditTextPreference)this.findPreference(keys[1]);

        if (etp == null)
        {
        }
        else etp.setOnPreferenceChangeListener(new LoginChangeListener(this));


        etp = (EditTextPreference)this.findPreference(keys[7]);

        if (etp == null)
        {
        }
        else etp.setOnPreferenceChangeListener(new PasswordChangeListener(this));


        etp = (EditTextPreference)this.findPreference(keys[3]);

        if (etp == null)
        {
        }
        else etp.setOnPreferenceChangeListener(new ParentCodeChangeListener(this));

        // Sends the first request; the replies are handled in onResponse.
        manager.requestStreamServer();
        refreshPreferences();
    }

    @Override
    protected void onPause()
    {
        // Registers this activity again as the controller's context and callback before pausing.
        // The same controller instance is also registered by ShowHideChannels in onCreate and
        // requestChannelList.
        manager.setContext(this);
        manager.setCallback(this);
        super.onPause();
    }

    /**
     * Static accessors for the listener classes. Each setter below stores its flag and returns the
     * same value, so a listener can use the call as an expression.
     */
    static AppController getManager(Settings settings) {
        return settings.manager;
    }

    static boolean setTimeshiftChanged(Settings settings, boolean b) {
        settings.timeshiftChanged = b;
        return b;
    }

    static boolean setTimezoneChanged(Settings settings, boolean b) {
        settings.timezoneChanged = b;
        return b;
    }

    static boolean setBitrateChanged(Settings settings, boolean b) {
        settings.bitrateChanged = b;
        return b;
    }

    static boolean setParentCodeChanged(Settings settings, boolean b) {
        settings.parentCodeChanged = b;
        return b;
    }

    static boolean setPasswordChanged(Settings settings, boolean b) {
        settings.passwordChanged = b;
        return b;
    }
}
