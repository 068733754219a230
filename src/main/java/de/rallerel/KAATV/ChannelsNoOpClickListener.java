package de.rallerel.KAATV;

import android.content.DialogInterface;

class ChannelsNoOpClickListener implements DialogInterface.OnClickListener {

    final ChannelsActivity activity;

    ChannelsNoOpClickListener(ChannelsActivity channelsActivity) {
        activity = channelsActivity;
    }

    @Override
    public void onClick(DialogInterface color, int which) {
    }
}
