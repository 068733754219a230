/*
 * Keeps the ChannelsActivity it was built for, but its click handler does nothing with it, with
 * the dialog or with the button pressed.
 */
package de.rallerel.KAATV;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnClickListener {

    final ChannelsActivity activity;

    SearchCancelListener(ChannelsActivity channelsActivity) {
        activity = channelsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
