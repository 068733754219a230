/*
 * Long-press handler that opens the archive dialog of the held ArchiveActivity.
 */
package de.rallerel.KAATV;

import android.view.View;

class ArchiveLongClickListener2 implements View.OnLongClickListener {
    final ArchiveActivity activity;

    ArchiveLongClickListener2(ArchiveActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View view) {
        this.activity.showArchiveDialog();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
