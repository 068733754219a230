/*
 * Dismisses the owning popup's window when a touch lands outside it and reports that event as
 * handled; any other action returns false so normal touch handling continues.
 */
package de.rallerel.KAATV;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {

    final BasePopup owner;

    PanelTouchListener(BasePopup popup) {
        owner = popup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_OUTSIDE:
                owner.popupWindow.dismiss();
                handled = true;
                break;
            default:
                break;
        }

        return handled;
    }
}
