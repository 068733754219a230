/*
 * Button listener holding a RewindDialog. Its onClick body is empty, so nothing runs in this
 * listener.
 */
package de.rallerel.KAATV;

import android.content.DialogInterface;

class RewindDialogOkListener implements DialogInterface.OnClickListener {
   final RewindDialog dialog;

   RewindDialogOkListener(RewindDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int which) {
   }
}
