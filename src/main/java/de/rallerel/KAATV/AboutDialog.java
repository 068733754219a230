package de.rallerel.KAATV;

import android.content.Context;

	class AboutDialog extends ConfirmExitDialog {
	final AboutActivity activity;
	
	AboutDialog(AboutActivity aboutActivity, Context context, int themeResId) {
		super(context, themeResId);
		activity = aboutActivity;
	}

	@Override
	public void onConfirm() {
		activity.finish();
	}
}
