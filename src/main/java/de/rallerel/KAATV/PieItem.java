package de.rallerel.KAATV;

import android.graphics.Bitmap;

/**
 * A source of images with a title.
 */
public interface PieItem {
	
	/**
	 * Gets the colour of the slice.
	 *
	 * @return the colour
	 */
	int getSliceColor();
	
	/**
	 * Gets the colour of the slice when it is touched.
	 *
	 * @return the colour
	 */
	int getHighlightColor();
	
	/**
	 * Gets the thumbnail image
	 * 
	 * @return the image itself
	 */
	Bitmap getThumbnail();
	
	/**
	 * Gets the image
	 * 
	 * @return the image itself
	 */
	Bitmap getImage();

	/**
	 * Gets the title.
	 * 
	 * @return the title
	 */
	String getTitle();
	
}
