/*
 * Decides which editor actions of a text field are consumed.
 */
package de.rallerel.KAATV;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PasswordEditorListener implements TextView.OnEditorActionListener {
   final LoginActivity activity;

   PasswordEditorListener(LoginActivity activity) {
      this.activity = activity;
   }

   /**
    * Any other action, or one with no key event, returns false so the default handling runs.
    */
   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      // Consumes the Enter key (keycode 66) for action id 0
      return event != null && actionId == EditorInfo.IME_NULL && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
   }
}
