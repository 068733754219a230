/*
 * A deferred step that focuses nothing itself: when run, it queues an ArchiveFocusRunnable built
 * from this poster on the handler, so the focus work runs later on that handler's thread.
 */
package de.rallerel.KAATV;

import android.os.Handler;

/**
 * A {@link Runnable} that posts an {@link ArchiveFocusRunnable} to a handler.
 */
class ArchiveFocusPoster implements Runnable {

	/**
	 * The owning activity
	 */
	final ArchiveActivity activity;
	
	/**
	 * The handler the update is posted to
	 */
	final Handler handler;
	
	/**
	 * Creates a new instance of {@link ArchiveFocusPoster}.
	 * 
	 * @param activity	The owning activity
	 * @param handler	The handler the update is posted to
	 */
	ArchiveFocusPoster(ArchiveActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		// The runnable gets this poster, and through it the activity and the handler.
		handler.post(new ArchiveFocusRunnable(this));
	}
	
}
