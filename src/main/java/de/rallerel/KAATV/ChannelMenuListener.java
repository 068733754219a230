/*
 * Carries out one channel menu choice for the channel it was built with, by calling the matching
 * ChannelsActivity helper.
 */
package de.rallerel.KAATV;

import de.rallerel.KAATV.base.Channel;

class ChannelMenuListener implements ActionMenuListener {
    final ChannelsActivity activity;
    final Channel channel;

    ChannelMenuListener(ChannelsActivity activity, Channel channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override // de.rallerel.KAATV.ActionMenuListener
    public void onEntrySelected(ActionMenu menu, int position, int id) {
        int i = AppController.guard;
        // The action comes from the id of the entry at position in the activity's context menu,
        // not from the id argument: 1 toggles the favourite, 2 opens the archive, 3 adds a
        // programme favourite, 4 acts as a channel click, and any other id does nothing.
        switch (ChannelsActivity.getContextMenu(this.activity).getEntry(position).getId()) {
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
