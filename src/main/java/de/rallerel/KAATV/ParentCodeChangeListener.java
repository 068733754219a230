/*
 * Sends the new parent code to the settings manager as a request and marks it changed on the
 * settings screen; returning true keeps the value in the preference.
 */
package de.rallerel.KAATV;

import android.preference.Preference;

class ParentCodeChangeListener implements Preference.OnPreferenceChangeListener {
   final Settings settings;

   ParentCodeChangeListener(Settings settings) {
      this.settings = settings;
   }

   @Override
   public boolean onPreferenceChange(Preference preference, Object newValue) {
      String value = newValue.toString();
      Settings.getManager(this.settings).requestSetParentCode(value);
      Settings.setParentCodeChanged(this.settings, true);
      return true;
   }
}
