package de.rallerel.KAATV;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.rallerel.KAATV.base.ChannelDetails;

public class VODDetailsButton extends ImageView{

	private ChannelDetails film;
	/**
	 * Drawable für das Expander Symbol
	 */
	private Drawable expanderIcon;
	
	public VODDetailsButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		expanderIcon = getResources().getDrawable(R.drawable.expander);
		setImageDrawable(expanderIcon);

		setPadding(12, 8, 20, 8);

		film = null;
	}
	
	/**
	 * Entfernt das Symbol vom Button
	 */
	public void clearIcon(){
		setImageDrawable(null);
	}
	
	/**
	 * Zeigt den Expander Button im Detailbereich
	 */
	public void showIcon(){
		setImageDrawable(expanderIcon);
	}
	
	/**
	 * Setzt einen Film
	 * @param _film
	 */
	public void setFilm(ChannelDetails _film){
		this.film = _film;
	}

	/**
	 * Liefert den zum Detail-Button zugeordneten Film
	 * @return
	 */
	public ChannelDetails getFilm(){
		return film;
	}
}
