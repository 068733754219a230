package de.rallerel.KAATV;

public interface PieSliceListener {
   void onSliceSelected(PieItem slice, int position);
}
