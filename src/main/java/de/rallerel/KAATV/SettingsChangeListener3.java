package de.rallerel.KAATV;

import android.preference.Preference;

class SettingsChangeListener3 implements Preference.OnPreferenceChangeListener {
   final Settings settings;

   SettingsChangeListener3(Settings settings) {
      this.settings = settings;
   }

   @Override
   public boolean onPreferenceChange(Preference preference, Object newValue) {
      String value = newValue.toString();
      Settings.getManager(this.settings).requestSetParentCode(value);
      Settings.setListChanged(this.settings, true);
      return true;
   }
}
