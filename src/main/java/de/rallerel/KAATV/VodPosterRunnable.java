/*
 * When run, posts a VodFocusRunnable to the stored Handler, so the film grid gets focus later on
 * that handler's thread rather than inside this call.
 */
package de.rallerel.KAATV;

import android.os.Handler;

class VodPosterRunnable implements Runnable {

    final Handler handler;

    final VODActivity activity;

    VodPosterRunnable(VODActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(new VodFocusRunnable(this));
    }
}
