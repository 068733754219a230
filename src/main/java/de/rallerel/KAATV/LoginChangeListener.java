/*
 * Stores a new login straight in the settings manager, with no changed flag, unlike the password
 * and parent code listeners; returns true so the preference keeps it.
 */
package de.rallerel.KAATV;

import android.preference.Preference;

/**
 * Passes a changed preference value on to the settings store.
 *
*/
class LoginChangeListener implements Preference.OnPreferenceChangeListener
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
    LoginChangeListener(Settings settings)
    {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        String login = newValue.toString();
        Settings.getManager(settings).setLogin(login);
        return true;
    }
}
