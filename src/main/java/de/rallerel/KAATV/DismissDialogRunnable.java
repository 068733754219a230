/*
 * Waits 100 ms on whatever thread runs it, then dismisses the holder's popup window; an interrupt
 * skips the dismissal.
 */
package de.rallerel.KAATV;

class DismissDialogRunnable implements Runnable {

	final BasePopup holder;
	
	DismissDialogRunnable(BasePopup holder) {
		this.holder = holder;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(100);
			holder.popupWindow.dismiss();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
