/*
 * Marks the Settings screen's timeshift as changed, then sends the new value as text through the
 * manager from Settings.getManager. Returning true lets the preference store the value.
 */
package de.rallerel.KAATV;

import android.preference.Preference;

class TimeshiftChangeListener implements Preference.OnPreferenceChangeListener {
	
	final Settings activity;
	
	TimeshiftChangeListener(Settings activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		Settings.setTimeshiftChanged(activity, true);
		{
			String timeshift = value.toString();
			Settings.getManager(activity).requestSetTimeshift(timeshift);
		}
		return true;
	}
	
}
