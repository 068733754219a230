/*
 * Exit confirmation dialog for FavoriteProgramsActivity; its ConfirmExitDialog hook onConfirm
 * finishes the held activity, closing that screen.
 */
package de.rallerel.KAATV;

import android.content.Context;

class FavoriteProgramsFinishDialog extends ConfirmExitDialog {
    final FavoriteProgramsActivity activity;

    FavoriteProgramsFinishDialog(FavoriteProgramsActivity activity, Context context, int themeId) {
        super(context, themeId);
        this.activity = activity;
    }

    @Override // de.rallerel.KAATV.ConfirmExitDialog
    public void onConfirm() {
        this.activity.finish();
    }
}
