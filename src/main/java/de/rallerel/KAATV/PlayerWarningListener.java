/*
 * Preference listener for Settings: when the new value's text is "0", it shows the player_warning
 * string as a long toast, and it returns true so every change is accepted.
 */
package de.rallerel.KAATV;

import android.preference.Preference;
import android.widget.Toast;

class PlayerWarningListener implements Preference.OnPreferenceChangeListener {

	final Settings settings;

	PlayerWarningListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (newValue.toString().equals("0")) {
			AppUtils.showTextToast(settings,
					settings.getString(R.string.player_warning),
					Toast.LENGTH_LONG);
		}
		return true;
	}

}
