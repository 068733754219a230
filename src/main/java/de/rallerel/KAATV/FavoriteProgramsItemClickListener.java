package de.rallerel.KAATV;

class FavoriteProgramsItemClickListener implements ActionMenuListener {

    final FavoriteProgramsActivity activity;
    final FavoriteProgram favorites;

    FavoriteProgramsItemClickListener(FavoriteProgramsActivity first, FavoriteProgram second) {
        activity = first;
        favorites = second;
    }

    @Override
    public void onEntrySelected(ActionMenu menu, int deviceName, int contextMenu) {
        int contextId = AppController.guard;
        openArchive: {
            switch (FavoriteProgramsActivity.getContextMenu(activity).getEntry(deviceName).getId()) {
                case 2:
                    FavoriteProgramsActivity.playFrom(activity, favorites);
                    if (contextId != 0) {
                        break;
                    }
                    return;
                case 1:
                    break;
                case 3:
                    break openArchive;
                case 4:
                    FavoriteProgramsActivity.openArchiveFrom(activity, favorites);
                    return;
                default:
                    return;
            }
            FavoriteProgramsActivity.confirmRemoveFrom(activity, favorites);
            if (contextId == 0) {
                return;
            }
        }
        FavoriteProgramsActivity.openArchiveFrom(activity, favorites);
        if (contextId == 0) {
            return;
        }
        FavoriteProgramsActivity.openArchiveFrom(activity, favorites);
    }
}
