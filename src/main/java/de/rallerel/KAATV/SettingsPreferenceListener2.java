package de.rallerel.KAATV;

import android.preference.Preference;

class SettingsPreferenceListener2 implements Preference.OnPreferenceChangeListener {
    final Settings settings;

    SettingsPreferenceListener2(Settings settings) {
        this.settings = settings;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference p, Object newValue) {
        String n = newValue.toString();
        Settings.getManager(this.settings).setPassword(n);
        Settings.setPasswordChanged(this.settings, true);
        return true;
    }
}
