/*
 * Callback holding a FavoriteProgramsActivity; its execute method is empty and does nothing.
 */
package de.rallerel.KAATV;

class FavoriteProgramsCallback implements ExecutableCallback {

	final FavoriteProgramsActivity activity;

	FavoriteProgramsCallback(FavoriteProgramsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
	}

}
