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
        int contextId = AppController.guard;
        openArchive: {
            switch (FavoriteProgramsActivity.getContextMenu(activity).getEntry(position).getId()) {
                case 2:
                    FavoriteProgramsActivity.playFrom(activity, program);
                    if (contextId != 0) {
                        break;
                    }
                    return;
                case 1:
                    break;
                case 3:
                    break openArchive;
                case 4:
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
