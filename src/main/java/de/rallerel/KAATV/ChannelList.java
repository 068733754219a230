package de.rallerel.KAATV;

public interface ChannelList {
   int getCount();

   ChannelImageSource getChannel(int index);
}
