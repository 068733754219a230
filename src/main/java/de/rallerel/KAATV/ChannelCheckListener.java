package de.rallerel.KAATV;

import android.view.View;

class ChannelCheckListener implements View.OnClickListener {
    final ChannelListAdapter2 selectionHandler;

    ChannelCheckListener(ChannelListAdapter2 host) {
        this.selectionHandler = host;
    }

    @Override
    public void onClick(View v) {
        ChannelCheckBox checkBox = (ChannelCheckBox) v;
        ChannelListAdapter2.setFavorite(selectionHandler, checkBox.getChannel(),
                checkBox.isChecked());
    }

}
