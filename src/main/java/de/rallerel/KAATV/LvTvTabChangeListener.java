/*
 * Maps the checked radio button to a tab of LvTvActivity through selectTabOf: live TV to 0,
 * favourite programmes to 1, video to 2, about to 3 only with a valid session, and settings
 * reselects the current tab and opens the options menu. When AppController.guard is nonzero, each
 * case falls through into the ones after it.
 */
package de.rallerel.KAATV;

import android.widget.RadioGroup;

class LvTvTabChangeListener implements RadioGroup.OnCheckedChangeListener {
	
	final LvTvActivity activity;
	
	LvTvTabChangeListener(LvTvActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		final int guard = AppController.guard;
		switch (checkedId) {
			case R.id.btnLiveTV:
				LvTvActivity.selectTabOf(activity, 0, true);
				if (guard == 0) {
					break;
				}
			case R.id.btnFavPrograms:
				// Favourite programmes
				LvTvActivity.selectTabOf(activity, 1, true);
				if (guard == 0) {
					break;
				}
			case R.id.btnVideo:
				// Video
				LvTvActivity.selectTabOf(activity, 2, true);
				if (guard == 0) {
					break;
				}
			// Without a valid session, the about button falls back to the video tab.
			case R.id.btnAbout:
				if (LvTvActivity.getModel(activity).isSessionValid()) {
					LvTvActivity.selectTabOf(activity, 3, true);
					if (guard == 0) {
						break;
					}
				}
				LvTvActivity.selectTabOf(activity, 2, true);
				if (guard == 0) {
					break;
				}
			case R.id.btnSettings:
				LvTvActivity.selectTabOf(activity, activity.getTabHost().getCurrentTab(),false);
				// Open the settings menu
				activity.showOptionsMenu();
		}
	}
	
}
