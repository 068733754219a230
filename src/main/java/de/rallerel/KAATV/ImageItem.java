package de.rallerel.KAATV;

import android.graphics.Bitmap;

final class ImageItem implements ChannelImageSource
{
    private final String title;
    private final int highlightColor;
    private final int sliceColor;
    private final Bitmap icon;
    private final Bitmap thumbnail;

    public ImageItem(String aTitle, int sliceColor, int highlightColor, Bitmap icon, Bitmap t)
    {
        this.title = aTitle;
        this.sliceColor = sliceColor;
        this.highlightColor = highlightColor;
        this.icon = icon;
        this.thumbnail = t;
    }

    @Override
    public int getSliceColor()
    {
        return this.sliceColor;
    }

    @Override
    public int getHighlightColor()
    {
        return this.highlightColor;
    }

    @Override
    public Bitmap getImage()      { return thumbnail; }

    @Override
    public Bitmap getThumbnail() {
        return icon;
    }

    @Override
    public String getTitle() { return title; }
}
