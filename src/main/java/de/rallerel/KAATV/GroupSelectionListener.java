/*
 * Reacts to a group chosen in a spinner: a selection made while the activity's auto-select flag is
 * set only clears that flag, while any other selection saves the group id as the last group and
 * loads that group in the activity.
 */
package de.rallerel.KAATV;

import android.view.View;
import android.widget.AdapterView;

import de.rallerel.KAATV.base.Category;

public class GroupSelectionListener implements AdapterView.OnItemSelectedListener {
	final ChannelsActivity activity;
	private ChannelsActivity channelsActivity;
	@SuppressWarnings("unused")
	private AppController controller;

	public GroupSelectionListener(ChannelsActivity anActivity, ChannelsActivity anChannelsActivity, AppController anController) {
		activity = anActivity;
		channelsActivity = anChannelsActivity;
		controller = anController;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (ChannelsActivity.getAutoSelectGroup(activity)) {
		}
		else {
			// The item is cast to Category, so the spinner's adapter must hold Category items; a
			// null item skips saving and loading.
			Category category = (Category) parent.getItemAtPosition(position);

			if (category != null) {
				AppUtils.setLastGroupId(category.getId(), activity.getApplicationContext());

				channelsActivity.loadGroup(category.getId());
			}

			if (AppController.guard == 0) {
				return;
			}
		}
		ChannelsActivity.setAutoSelectGroup(activity, false);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
