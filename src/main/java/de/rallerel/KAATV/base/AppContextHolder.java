/*
 * A lazily created, process-wide singleton that stores one Context for any caller; getContext()
 * returns null until setContext() has been called.
 */
package de.rallerel.KAATV.base;

import android.content.Context;

public class AppContextHolder {
	private static AppContextHolder instance = null;
	private Context context = null;
	
	private AppContextHolder() {
	}
	
	public static AppContextHolder getInstance() {
		if (null == instance) {
			instance = new AppContextHolder();
		}
		
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
