package de.rallerel.KAATV;

import android.preference.Preference;

class SettingsSecondaryPreferenceListener implements Preference.OnPreferenceChangeListener {
	
	final Settings activity;
	
	SettingsSecondaryPreferenceListener(Settings activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		{
			String secondaryportal = value.toString();
			Settings.setChartChanged(activity, true);
			Settings.getManager(activity).requestSetTimezone(secondaryportal);
		}
		return true;
	}

}
