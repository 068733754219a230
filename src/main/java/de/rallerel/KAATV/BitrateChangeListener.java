/*
 * Sends a new bitrate value, as a string, to the settings manager and marks the bitrate as
 * changed; returning true lets the preference store it.
 */
package de.rallerel.KAATV;

import android.preference.Preference;

class BitrateChangeListener implements Preference.OnPreferenceChangeListener {
   final Settings settings;

   BitrateChangeListener(Settings settings) {
      this.settings = settings;
   }

   @Override
   public boolean onPreferenceChange(Preference preference, Object newValue) {
      String value = newValue.toString();
      Settings.setBitrateChanged(this.settings, true);
      Settings.getManager(this.settings).requestSetBitrate(value);
      return true;
   }
}
