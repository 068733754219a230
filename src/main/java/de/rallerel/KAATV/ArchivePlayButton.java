/*
 * Provides an image button that remembers which program, start time and list position it belongs
 * to, so a click handler can read them back from the view. Both drawables are loaded once at
 * construction, and the default one is shown.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import de.rallerel.KAATV.base.TimedLabel;

public class ArchivePlayButton extends ImageButton {

	/**
	 * Starts at 0 and changes only through `setStartTime`.
	 */
	private long startTime;
	private int position;
	private de.rallerel.KAATV.base.TimedLabel program;
	static final int playIconResId = R.drawable.play_icon;
	static final int playIconArchiveResId = R.drawable.play_icon;
	private Drawable defaultDrawable;
	private Drawable alternateDrawable;

	public ArchivePlayButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		startTime = 0;
		defaultDrawable = getResources().getDrawable(playIconResId);
		alternateDrawable = getResources().getDrawable(playIconArchiveResId);
		setImageDrawable(defaultDrawable);
		
		program = null;
		// Stays at -1 until `setPosition` is called, so a row that never set its position can be
		// told apart from position 0.
		position = -1;
		setPadding(10, 10, 10, 10);
		
	}

	public TimedLabel getProgram() {
		return program;
	}
	
	public void setProgram(TimedLabel program) {
		this.program = program;
	}
	
	
	public long getStartTime() {
		return startTime;
	}


	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}


	public int getPosition() {
		return position;
	}


	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Replaces both drawables and immediately shows the first one, whatever icon was shown before.
	 */
	public void setDrawables(int resId1, int resId2) {

		defaultDrawable = getResources().getDrawable(resId1);
		alternateDrawable = getResources().getDrawable(resId2);
		setImageDrawable(defaultDrawable);
	}
}
