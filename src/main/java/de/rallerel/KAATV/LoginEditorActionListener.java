/*
 * Reports an editor action as handled only when an Enter key event arrives with IME_NULL; null
 * events and every other action return false, leaving default handling in place.
 */
package de.rallerel.KAATV;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

	class LoginEditorActionListener implements TextView.OnEditorActionListener {
	final LoginActivity activity;
	
	LoginEditorActionListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return event != null && actionId == EditorInfo.IME_NULL && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
	}
}
