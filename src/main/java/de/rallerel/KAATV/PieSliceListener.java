package de.rallerel.KAATV;

public interface PieSliceListener {
   void onSliceSelected(ChannelImageSource slice, int position);
}
