package de.rallerel.KAATV;

public interface ChannelSelectListener {
   void onChannelSelected(ChannelImageSource image, int position);
}
