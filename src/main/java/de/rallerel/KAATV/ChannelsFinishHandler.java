/*
 * Exit-confirmation dialog for a ChannelsActivity: confirming it calls finish on that activity.
 */
package de.rallerel.KAATV;

import android.content.Context;

class ChannelsFinishHandler extends ConfirmExitDialog {

	final ChannelsActivity activity;

	ChannelsFinishHandler(ChannelsActivity activity, Context context, int theme) {
		super(context, theme);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.finish();
	}

}
