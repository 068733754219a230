package de.rallerel.KAATV;

import android.preference.Preference;

class SettingsPrimaryPreferenceListener implements Preference.OnPreferenceChangeListener {
	
	final Settings activity;
	
	SettingsPrimaryPreferenceListener(Settings activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		Settings.setEpgChanged(activity, true);
		{
			String primaryportal = value.toString();
			Settings.getManager(activity).requestSetTimeshift(primaryportal);
		}
		return true;
	}
	
}
