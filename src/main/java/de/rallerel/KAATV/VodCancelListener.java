/*
 * When a VodDialog is cancelled, this clears the activity's selected film and sets it listening
 * again. If the dialog reports a chosen file with a selected item, it then requests that film's
 * URL by title from the activity's repository.
 */
package de.rallerel.KAATV;

import android.content.DialogInterface;
import de.rallerel.KAATV.base.ProgramInfo;

class VodCancelListener implements DialogInterface.OnCancelListener {

    final VODActivity vodActivity;

    public VodCancelListener(VODActivity vodActivity) {
        this.vodActivity = vodActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        VODActivity.setSelectedFilm(vodActivity, null);
        vodActivity.setListening(true);
        // The cast requires that this listener is registered only on VodDialog instances.
        VodDialog vodDialog = (VodDialog) dialog;
        if (vodDialog.isFileChosen() && vodDialog.getSelectedItem() != null) {
            ProgramInfo film = vodDialog.getSelectedItem();
            VODActivity.getRepository(vodActivity).requestVodFilmUrl(film.getTitle());
        }
    }
}
