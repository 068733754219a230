/*
 * Forwards a changed caching value, as a string, to the settings manager's request, and returns
 * true so the preference keeps the new value.
 */
package de.rallerel.KAATV;

import android.preference.Preference;

class CachingChangeListener implements Preference.OnPreferenceChangeListener {
   final Settings settings;

   CachingChangeListener(Settings settings) {
      this.settings = settings;
   }

   @Override
   public boolean onPreferenceChange(Preference preference, Object newValue) {
      String value = newValue.toString();
      Settings.getManager(this.settings).requestSetCaching(value);
      return true;
   }
}
