/*
 * Forwards a click to ArchiveActivity.showPreviousDay, passing the activity captured when the
 * listener was built.
 */
package de.rallerel.KAATV;

import android.view.View;

class ArchiveClickListener implements View.OnClickListener {

    final ArchiveActivity activity;

    ArchiveClickListener(ArchiveActivity archiveActivity) {
        activity = archiveActivity;
    }

    @Override
    public void onClick(View c) {
        ArchiveActivity.showPreviousDay(activity);
    }
}
