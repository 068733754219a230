package de.rallerel.KAATV;

class ArchiveFocusRunnable implements Runnable {

	final ProgramLoader holder;

	ArchiveFocusRunnable(final ProgramLoader loadTask) {
		holder = loadTask;
	}

	@Override
	public void run() {
		ArchiveActivity.getProgramsList(holder.activity).requestFocus();
	}

}
