package de.rallerel.KAATV;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {

    final BasePopup owner;

    PanelTouchListener(BasePopup popup) {
        owner = popup;
    }

    @Override
    public boolean onTouch(View signed, MotionEvent dialog) {
        boolean scale = false;
        switch (dialog.getAction()) {
            case 4: //ACTION_OUTSIDE
                owner.popupWindow.dismiss();
                scale = true;
                break;
            default:
                break;
        }

        return scale;
    }
}
