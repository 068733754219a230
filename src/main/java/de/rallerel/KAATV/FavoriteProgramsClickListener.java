/*
 * Dialog click listener bound to a FavoriteProgramsActivity; its onClick ignores the dialog and
 * the pressed button and does nothing.
 */
package de.rallerel.KAATV;

import android.content.DialogInterface;

class FavoriteProgramsClickListener implements DialogInterface.OnClickListener {
    final FavoriteProgramsActivity activity;

    FavoriteProgramsClickListener(FavoriteProgramsActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
}
