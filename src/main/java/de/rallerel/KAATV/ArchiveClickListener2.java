/*
 * Click listener that, on any tap of its view, calls ArchiveActivity.showNextDay for the activity
 * it was built with.
 */
package de.rallerel.KAATV;

import android.view.View;

class ArchiveClickListener2 implements View.OnClickListener {
   final ArchiveActivity activity;

   ArchiveClickListener2(ArchiveActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      ArchiveActivity.showNextDay(this.activity);
   }
}
