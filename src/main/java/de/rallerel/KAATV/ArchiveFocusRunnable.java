/*
 * Runnable that gives input focus to the programs list of its poster's activity.
 */
package de.rallerel.KAATV;

class ArchiveFocusRunnable implements Runnable {

	final ArchiveFocusPoster poster;

	ArchiveFocusRunnable(final ArchiveFocusPoster poster) {
		this.poster = poster;
	}

	@Override
	public void run() {
		ArchiveActivity.getProgramsList(poster.activity).requestFocus();
	}

}
