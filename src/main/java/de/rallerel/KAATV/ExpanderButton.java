/*
 * An image view that swaps between a normal and a pressed expander drawable. Both are loaded once
 * in the constructor, so switching never reloads resources.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ExpanderButton extends ImageView {
	private Drawable pressedDrawable;
	private Drawable normalDrawable;
	
	public ExpanderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		pressedDrawable = getResources().getDrawable(R.drawable.expander_btn_pressed);
		normalDrawable = getResources().getDrawable(R.drawable.expander_btn);
		// Starts in the normal state.
		setImageDrawable(normalDrawable);
		setPadding(15, 2, 15, 2);

	}
	
	public void showNormal() {
		setImageDrawable(normalDrawable);
	}
	
	public void showPressed() {
		setImageDrawable(pressedDrawable);
	}

}
