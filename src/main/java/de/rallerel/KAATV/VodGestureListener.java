/*
 * Turns horizontal flings on the VOD screen into page changes. A leftward fling calls callNextPage
 * and a rightward fling calls callPrevPage. Thresholds come from the activity's getDetailsWidth,
 * getItemWidth and getItemHeight. Both handlers return false, so the gesture is never marked
 * consumed.
 */
package de.rallerel.KAATV;

import android.view.GestureDetector;
import android.view.MotionEvent;

class VodGestureListener extends GestureDetector.SimpleOnGestureListener {
   final VODActivity activity;

   VodGestureListener(VODActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
      // Both events must be non-null, and the vertical travel must not exceed the getDetailsWidth
      // value. A mostly vertical drag is therefore ignored.
      if(start != null && end != null && !(Math.abs(start.getY() - end.getY()) > VODActivity.getDetailsWidth(this.activity))) {
         // Swipe left: next page
         if(start.getX() - end.getX() > VODActivity.getItemWidth(this.activity) && Math.abs(velocityX) > VODActivity.getItemHeight(this.activity)) {
            VODActivity.callNextPage(this.activity);
            // When AppController.guard is 0 the method returns right after paging forward.
            // Otherwise the rightward test also runs.
            if(AppController.guard == 0) {
               return false;
            }
         }

         // Swipe right: previous page
         if(end.getX() - start.getX() > VODActivity.getItemWidth(this.activity) && Math.abs(velocityX) > VODActivity.getItemHeight(this.activity)) {
            VODActivity.callPrevPage(this.activity);
         }
      }

      return false;
   }

   @Override
   public boolean onSingleTapUp(MotionEvent event) {
      VODActivity.getFilmGrid(this.activity).pointToPosition((int)event.getX(), (int)event.getY());
      return false;
   }
}
