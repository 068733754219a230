/*
 * Dispatches a context-menu choice for one favorite program, reading the selected entry's id from
 * the activity's context menu rather than from the id argument. With AppController.guard at zero,
 * play calls playFrom, remove calls confirmRemoveFrom, and both the archive and EPG entries call
 * openArchiveFrom; any other id does nothing.
 */
package de.rallerel.KAATV;

class FavoriteProgramsItemClickListener implements ActionMenuListener {

    final FavoriteProgramsActivity activity;
    final FavoriteProgram program;

    FavoriteProgramsItemClickListener(FavoriteProgramsActivity activity, FavoriteProgram program) {
        this.activity = activity;
        this.program = program;
    }

    @Override
    public void onEntrySelected(ActionMenu menu, int position, int id) {
        // A nonzero guard makes cases fall through: play then also confirms removal and opens the
        // archive twice, and remove and archive each call openArchiveFrom twice.
        int contextId = AppController.guard;
        openArchive: {
            switch (FavoriteProgramsActivity.getContextMenu(activity).getEntry(position).getId()) {
                case FavoriteProgramsActivity.MENU_PLAY_ID:
                    FavoriteProgramsActivity.playFrom(activity, program);
                    if (contextId != 0) {
                        break;
                    }
                    return;
                case FavoriteProgramsActivity.MENU_REMOVE_ID:
                    break;
                case FavoriteProgramsActivity.MENU_ARCHIVE_ID:
                    // Leaving the labelled block skips confirmRemoveFrom and goes straight to
                    // openArchiveFrom.
                    break openArchive;
                case FavoriteProgramsActivity.MENU_EPG_ID:
                    FavoriteProgramsActivity.openArchiveFrom(activity, program);
                    return;
                default:
                    return;
            }
            FavoriteProgramsActivity.confirmRemoveFrom(activity, program);
            if (contextId == 0) {
                return;
            }
        }
        FavoriteProgramsActivity.openArchiveFrom(activity, program);
        if (contextId == 0) {
            return;
        }
        FavoriteProgramsActivity.openArchiveFrom(activity, program);
    }
}
