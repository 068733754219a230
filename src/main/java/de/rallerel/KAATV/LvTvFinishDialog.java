/*
 * Exit confirmation dialog for LvTvActivity; onConfirm, the ConfirmExitDialog hook, finishes the
 * held activity and closes that screen.
 */
package de.rallerel.KAATV;

import android.content.Context;

class LvTvFinishDialog extends ConfirmExitDialog {
    final LvTvActivity activity;

    LvTvFinishDialog(LvTvActivity activity, Context context, int themeId) {
        super(context, themeId);
        this.activity = activity;
    }

    @Override // de.rallerel.KAATV.ConfirmExitDialog
    public void onConfirm() {
        this.activity.finish();
    }
}
