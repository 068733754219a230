/*
 * When the popup window is dismissed, clears the activity's popup reference by setting it to null.
 */
package de.rallerel.KAATV;

import android.widget.PopupWindow;

class ArchiveDismissListener implements PopupWindow.OnDismissListener {
   final ArchiveActivity activity;

   ArchiveDismissListener(ArchiveActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDismiss() {
      ArchiveActivity.setPopup(this.activity, null);
   }
}
