package de.rallerel.KAATV;

import android.content.DialogInterface;

class ChannelsDialogListener implements DialogInterface.OnClickListener {
   final ChannelsActivity activity;

   ChannelsDialogListener(ChannelsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
