/*
 * Handles the confirm button of a parental-code dialog: it reads the code typed into the view's
 * password field and compares it to the controller's stored parental code, then either starts
 * playback of the chosen channel or shows an incorrect-password toast.
 */
package de.rallerel.KAATV;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import de.rallerel.KAATV.base.Channel;

	class ProtectedChannelClickListener implements DialogInterface.OnClickListener {
	final ChannelsActivity activity;
	final Channel channel;
	final View view;

	ProtectedChannelClickListener(ChannelsActivity channelsActivity, View view1, Channel channel1) {
		activity = channelsActivity;
		view = view1;
		channel = channel1;
	}

	public void onClick(DialogInterface dialog, int which) {
		String enteredCode = ((EditText) view.findViewById(R.id.password)).getText().toString();
		String parentalCode = ChannelsActivity.getController(activity).getParentalCode();
		// Both codes must be non-empty and equal, so an empty stored code never unlocks a channel.
		if (!"".equals(parentalCode) && !"".equals(enteredCode) && enteredCode.equals(parentalCode)) {
			ChannelsActivity.startPlaybackOf(activity, channel);
			// Returns when AppController.guard is 0; any other value reaches the toast below.
			if (AppController.guard == 0) {
				return;
			}
		}

		AppUtils.showTextToast(activity, activity.getResources().getString(R.string.protected_password_incorrect),
				Toast.LENGTH_LONG);
	}
}
