package de.rallerel.KAATV;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.rallerel.KAATV.base.TimedLabel;

/**
 * A star button that holds a program. Setting the program does not change the icon; callers pick
 * the star with `showOn` or `showOff`.
 */
public class FavoriteProgramButton extends ImageView {

	private TimedLabel program;
	private Drawable offDrawable;
	private Drawable onDrawable;

	
	public FavoriteProgramButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		offDrawable = getResources().getDrawable(android.R.drawable.btn_star_big_off);
		onDrawable = getResources().getDrawable(android.R.drawable.btn_star_big_on);
		setImageDrawable(offDrawable);
		// The left and right padding differ (6 versus 12), unlike the symmetric padding of the
		// channel star button.
		setPadding(6, 2, 12, 2);

		program = null;		
	}

	public void showOff() {
		setImageDrawable(offDrawable);
	}
	
	public void showOn() {
		setImageDrawable(onDrawable);
	}
	
	/**
	 * Only stores the program; the displayed star stays as it was.
	 */
	public void setProgram(TimedLabel program) {
		this.program = program;
	}

	public TimedLabel getProgram() {
		return program;
	}
}
