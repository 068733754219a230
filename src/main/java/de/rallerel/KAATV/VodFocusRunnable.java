package de.rallerel.KAATV;

class VodFocusRunnable implements Runnable {

    final VodPosterRunnable poster;

    VodFocusRunnable(VodPosterRunnable first) {
        poster = first;
    }

    @Override
    public void run() {
        VODActivity.getFilmGrid(poster.activity).requestFocus();
    }
}
