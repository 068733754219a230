/*
 * Passes the chosen stream server, as text, to the manager that Settings.getManager returns for
 * its screen; returning true lets the preference keep the new value.
 */
package de.rallerel.KAATV;

import android.preference.Preference;

class StreamServerChangeListener implements Preference.OnPreferenceChangeListener {

    final Settings settings;

    StreamServerChangeListener(Settings owner) {
        settings = owner;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        String url = value.toString();
        Settings.getManager(settings).requestSetStreamServer(url);
        return true;
    }
}
