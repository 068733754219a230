/*
 * Hands a new password to the settings manager, then flags on the settings screen that the
 * password changed; returns true so the preference stores the value.
 */
package de.rallerel.KAATV;

import android.preference.Preference;

class PasswordChangeListener implements Preference.OnPreferenceChangeListener {
    final Settings settings;

    PasswordChangeListener(Settings settings) {
        this.settings = settings;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference p, Object newValue) {
        String password = newValue.toString();
        Settings.getManager(this.settings).setPassword(password);
        Settings.setPasswordChanged(this.settings, true);
        return true;
    }
}
