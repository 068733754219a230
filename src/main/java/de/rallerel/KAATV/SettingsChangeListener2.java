package de.rallerel.KAATV;

import android.preference.Preference;

/**
 * Passes a changed preference value on to the settings store.
 *
*/
class SettingsChangeListener2 implements Preference.OnPreferenceChangeListener
{
    /**
     * The parent activity.
     */
    final Settings settings;

    /**
     * Constructor.
     *
     * @param settings The activity
     */
    SettingsChangeListener2(Settings settings)
    {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        String newThemeName = newValue.toString();
        Settings.getManager(settings).setLogin(newThemeName);
        return true;
    }
}
