package de.rallerel.KAATV;

import android.os.Handler;

class VodPosterRunnable implements Runnable {

    final Handler handler;

    final VODActivity activity;

    VodPosterRunnable(VODActivity first, Handler second) {
        activity = first;
        handler = second;
    }

    @Override
    public void run() {
        handler.post(new VodFocusRunnable(this));
    }
}
