/*
 * An ImageView that shows a delete icon with fixed padding and holds a FavoriteProgram reference
 * that callers set and read; resetIcon puts back the icon loaded when the view was built.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RemoveButton extends ImageView {
	private FavoriteProgram program =null;
	/**
	 * Loaded from resources during field initialisation, which runs before the constructor body,
	 * so the constructor can already show it.
	 */
	private Drawable  deleteIcon = getResources().getDrawable(R.drawable.delete);


	public RemoveButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setImageDrawable(deleteIcon);
		this.setPadding(10, 3, 10, 3);
		program = null;
	}



	public FavoriteProgram getProgram() {
		return program;
	}



	public void setProgram(FavoriteProgram program) {
		this.program = program;
	}




	/**
	 * Reset the icon drawable to its default value.
	 */
	public void resetIcon() {
		this.setImageDrawable(deleteIcon);
	}

}
