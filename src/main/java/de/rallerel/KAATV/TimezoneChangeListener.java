/*
 * Turns the new timezone into text, marks the Settings screen's timezone as changed and sends the
 * value through its manager; returning true lets the preference keep it.
 */
package de.rallerel.KAATV;

import android.preference.Preference;

class TimezoneChangeListener implements Preference.OnPreferenceChangeListener {
	
	final Settings activity;
	
	TimezoneChangeListener(Settings activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		{
			String timezone = value.toString();
			Settings.setTimezoneChanged(activity, true);
			Settings.getManager(activity).requestSetTimezone(timezone);
		}
		return true;
	}

}
