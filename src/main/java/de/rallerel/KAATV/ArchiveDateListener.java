/*
 * When the archive date dialog is cancelled and a day has been chosen, takes the selected date and
 * stores it on the activity as epoch seconds, then reloads the program list. If no day was chosen,
 * the cancel does nothing.
 */
package de.rallerel.KAATV;

import android.content.DialogInterface;

import java.util.Calendar;

class ArchiveDateListener implements DialogInterface.OnCancelListener {
   final ArchiveActivity activity;

   ArchiveDateListener(ArchiveActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      if(ArchiveActivity.getArchiveDialog(this.activity).isDayChosen()) {
         Calendar calendar = Calendar.getInstance();
         calendar.setTimeInMillis(ArchiveActivity.getArchiveDialog(this.activity).getSelectedDate().getTime());
         int day = calendar.get(Calendar.DATE);
         int month = calendar.get(Calendar.MONTH);
         // set(year, month, day) writes back the same three fields the calendar already holds and
         // leaves the hour, minute and second from the selected date untouched.
         calendar.set(calendar.get(Calendar.YEAR), month, day);
         // Integer division drops the milliseconds, e.g. 1500000000123 ms becomes 1500000000 s.
         ArchiveActivity.setDayEpoch(this.activity, calendar.getTimeInMillis() / 1000L);
         ArchiveActivity.reloadPrograms(this.activity);
      }

   }
}
