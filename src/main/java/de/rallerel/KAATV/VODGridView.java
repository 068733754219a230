/*
 * A GridView that ignores clearFocus requests while its focus lock is set. VODActivity sets the
 * lock before asking for a film list or page and clears it once the films have arrived, so the
 * grid keeps focus while its contents are swapped. Every constructor starts with the lock off.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class VODGridView extends GridView{

	private boolean focusLocked;
    
	public VODGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VODGridView(Context context) {
		super(context);
		init(context);
	}

	public VODGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		focusLocked = false;
	}

	public void setFocusLocked(boolean locked){
		focusLocked = locked;
	}
	
	@Override
    public void clearFocus() {
        // While the lock is on, clearFocus does nothing and focus stays on the grid.
        if (!focusLocked) super.clearFocus();
    }

}
