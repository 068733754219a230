/*
 * A confirm-exit dialog for the about screen: confirming it finishes the activity it was built
 * with, rather than doing anything itself.
 */
package de.rallerel.KAATV;

import android.content.Context;

	class AboutExitDialog extends ConfirmExitDialog {
	final AboutActivity activity;
	
	AboutExitDialog(AboutActivity aboutActivity, Context context, int themeResId) {
		super(context, themeResId);
		activity = aboutActivity;
	}

	@Override
	public void onConfirm() {
		activity.finish();
	}
}
