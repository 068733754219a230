/*
 * Exit confirmation dialog for VODActivity; onConfirm, the ConfirmExitDialog hook, finishes the
 * held activity and closes that screen.
 */
package de.rallerel.KAATV;

import android.content.Context;

class VodFinishDialog extends ConfirmExitDialog {
    final VODActivity activity;

    VodFinishDialog(VODActivity activity, Context context, int titleId) {
        super(context, titleId);
        this.activity = activity;
    }

    @Override // de.rallerel.KAATV.ConfirmExitDialog
    public void onConfirm() {
        this.activity.finish();
    }
}
