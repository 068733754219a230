/*
 * Holds its FavoriteProgramsActivity and listens for check changes on a compound button, but its
 * callback body is empty.
 */
package de.rallerel.KAATV;

import android.widget.CompoundButton;

class FavoriteProgramsCheckListener implements CompoundButton.OnCheckedChangeListener {

	final FavoriteProgramsActivity activity;
	
	FavoriteProgramsCheckListener(FavoriteProgramsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

}
