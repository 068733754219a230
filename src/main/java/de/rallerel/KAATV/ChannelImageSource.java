package de.rallerel.KAATV;

import android.graphics.Bitmap;

/**
 * A source of images with a title.
 */
public interface ChannelImageSource {
	
	/**
	 * Gets the width of the image.
	 *
	 * @return the width
	 */
	int getWidth();
	
	/**
	 * Gets the height of the image.
	 *
	 * @return the height
	 */
	int getHeight();
	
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
