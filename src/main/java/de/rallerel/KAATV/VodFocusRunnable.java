/*
 * Requests focus for the VODActivity film grid, reaching the activity through the
 * VodPosterRunnable passed in.
 */
package de.rallerel.KAATV;

class VodFocusRunnable implements Runnable {

    final VodPosterRunnable poster;

    VodFocusRunnable(VodPosterRunnable poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        VODActivity.getFilmGrid(poster.activity).requestFocus();
    }
}
