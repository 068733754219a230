/*
 * Confirmation dialog for the archive screen: when the user confirms, it finishes the owning
 * ArchiveActivity.
 */
package de.rallerel.KAATV;

import android.content.Context;

	class ArchiveDialog extends ConfirmExitDialog {
	final ArchiveActivity activity;
	
	ArchiveDialog(ArchiveActivity archiveActivity, Context context,
			int themeResid) {
		super(context, themeResid);
		activity = archiveActivity;
	}

	@Override
	public void onConfirm() {
		activity.finish();
	}
}
