/*
 * Click handler for ChannelCheckBox views: each click passes the box's channel and checked state
 * to the static setHidden, together with the adapter given at construction.
 */
package de.rallerel.KAATV;

import android.view.View;

class ChannelCheckListener implements View.OnClickListener {
    final ShowHideChannelsAdapter adapter;

    ChannelCheckListener(ShowHideChannelsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ChannelCheckBox checkBox = (ChannelCheckBox) v;
        ShowHideChannelsAdapter.setHidden(adapter, checkBox.getChannel(),
                checkBox.isChecked());
    }

}
