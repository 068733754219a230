package de.rallerel.KAATV;

import android.graphics.Bitmap;

final class ImageItem implements ChannelImageSource
{
    private final String title;
    private final int height;
    private final int width;
    private final Bitmap icon;
    private final Bitmap thumbnail;

    public ImageItem(String aTitle, int width, int i, Bitmap icon, Bitmap t)
    {
        this.title = aTitle;
        this.width = width;
        this.height = i;
        this.icon = icon;
        this.thumbnail = t;
    }

    @Override
    public int getWidth()
    {
        return this.width;
    }

    @Override
    public int getHeight()
    {
        return this.height;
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
