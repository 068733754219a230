/*
 * A dialog button handler whose click does nothing, so pressing it only lets the dialog close as
 * usual.
 */
package de.rallerel.KAATV;

import android.content.DialogInterface;

class ProtectedChannelCancelListener implements DialogInterface.OnClickListener {
   final ChannelsActivity activity;

   ProtectedChannelCancelListener(ChannelsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
