/*
 * Callback holding a ChannelsActivity; its execute method is empty and does nothing.
 */
package de.rallerel.KAATV;

class ChannelsCallback implements ExecutableCallback {

	final ChannelsActivity activity;

	ChannelsCallback(ChannelsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
	}

}
