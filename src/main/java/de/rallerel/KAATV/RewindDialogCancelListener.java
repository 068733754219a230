/*
 * On the Cancel button, cancels the dialog interface first and then calls finish() on the stored
 * RewindDialog.
 */
package de.rallerel.KAATV;

import android.content.DialogInterface;

class RewindDialogCancelListener implements DialogInterface.OnClickListener {
   final RewindDialog dialog;

   RewindDialogCancelListener(RewindDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int which) {
      dialogInterface.cancel();
      dialog.finish();
   }
}
