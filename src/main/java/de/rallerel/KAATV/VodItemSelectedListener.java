/*
 * Reacts to selections in the VOD genre list. A user selection passes the chosen ConfigEntry's
 * first value to selectGenre. If the activity's autoSelect flag is set, that selection is skipped
 * and the flag is cleared.
 */
package de.rallerel.KAATV;

import android.view.View;
import android.widget.AdapterView;

public class VodItemSelectedListener implements AdapterView.OnItemSelectedListener {
   final VODActivity activity;

   public VodItemSelectedListener(VODActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      if(!VODActivity.getAutoSelect(this.activity)) {
         ConfigEntry entry = (ConfigEntry)parent.getItemAtPosition(position);
         // A null entry at the position skips selectGenre.
         if(entry != null) {
            this.activity.selectGenre(entry.getFirstValue());
         }

         // With AppController.guard nonzero, a user selection also falls through and clears the
         // flag.
         if(AppController.guard == 0) {
            return;
         }
      }

      // Clearing the flag means only one selection is skipped, e.g. the first one after the
      // activity sets the list position itself.
      VODActivity.setAutoSelect(this.activity, false);
   }

   @Override
   public void onNothingSelected(AdapterView<?> parent) {
   }
}
