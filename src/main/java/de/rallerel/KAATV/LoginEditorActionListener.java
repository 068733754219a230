package de.rallerel.KAATV;

import android.view.KeyEvent;
import android.widget.TextView;

	class LoginEditorActionListener implements TextView.OnEditorActionListener {
	final LoginActivity activity;
	
	LoginEditorActionListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return event != null && actionId == 0 && event.getKeyCode() == 66;
	}
}
