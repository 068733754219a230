package de.rallerel.KAATV;

/**
 * Called with the chosen item and its index when a pie menu slice is selected.
 */
public interface PieSliceListener {
   void onSliceSelected(PieItem item, int position);
}
