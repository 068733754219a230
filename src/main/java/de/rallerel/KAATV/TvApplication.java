/*
 * Initialises the process-wide ImageLoader with the library's default configuration built from
 * this application context, after super.onCreate() has run.
 */
package de.rallerel.KAATV;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/* Sets up the image loader once, before any screen displays a channel logo or a film cover */
public class TvApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
