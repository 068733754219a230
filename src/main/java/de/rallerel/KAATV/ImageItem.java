/*
 * Immutable pie slice entry: the constructor stores a title, slice and highlight colours, and two
 * bitmaps, and each getter returns the stored value unchanged.
 */
package de.rallerel.KAATV;

import android.graphics.Bitmap;

final class ImageItem implements PieItem
{
    private final String title;
    private final int highlightColor;
    private final int sliceColor;
    private final Bitmap thumbnail;
    private final Bitmap image;

    /**
     * Arguments are stored exactly as passed, with no null checks; the slice colour comes before
     * the highlight colour.
     */
    public ImageItem(String aTitle, int sliceColor, int highlightColor, Bitmap thumbnail, Bitmap image)
    {
        this.title = aTitle;
        this.sliceColor = sliceColor;
        this.highlightColor = highlightColor;
        this.thumbnail = thumbnail;
        this.image = image;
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
    public Bitmap getImage()      { return image; }

    @Override
    public Bitmap getThumbnail() {
        return thumbnail;
    }

    @Override
    public String getTitle() { return title; }
}
