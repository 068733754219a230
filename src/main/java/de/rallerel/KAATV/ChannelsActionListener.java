package de.rallerel.KAATV;

import de.rallerel.KAATV.base.Channel;

class ChannelsActionListener implements ProgramSelectListener {
    final ChannelsActivity activity;
    final Channel channel;

    ChannelsActionListener(ChannelsActivity activity, Channel channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override // de.rallerel.KAATV.ProgramSelectListener
    public void onProgramSelected(ActionMenu menu, int menuType, int option) {
        int i = AppController.guard;
        switch (ChannelsActivity.getContextMenu(this.activity).getEntry(menuType).getId()) {
            case 1:
                ChannelsActivity.toggleFavoriteOf(this.activity, this.channel);
                if (i == 0) {
                    return;
                }
            case 2:
                ChannelsActivity.openArchiveOf(this.activity, this.channel);
                if (i == 0) {
                    return;
                }
            case 3:
                ChannelsActivity.addProgramFavoriteOf(this.activity, this.channel);
                if (i == 0) {
                    return;
                }
            case 4:
                ChannelsActivity.handleChannelClick(this.activity, this.channel);
                return;
            default:
                return;
        }
    }
}
