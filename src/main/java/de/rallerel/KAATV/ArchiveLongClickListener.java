/*
 * Turns a long press on any view it is attached to into the activity's archive dialog, and
 * consumes the press.
 */
package de.rallerel.KAATV;

import android.view.View;

class ArchiveLongClickListener implements View.OnLongClickListener {

	final ArchiveActivity activity;
	
	ArchiveLongClickListener(ArchiveActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		this.activity.showArchiveDialog();
		return true;
	}
	
}
