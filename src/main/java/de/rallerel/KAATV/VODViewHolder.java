package de.rallerel.KAATV;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Darstellungsobjekt für einen Film
 */
public class VODViewHolder {

	public ImageView poster;
	public TextView title;
	public TextView genre;
	public TextView year;
	public TextView subtitle;
	public VODDetailsButton detailsButton;

}
