/*
 * Holds direct references to the views of one film cell: poster, year, genre, description, name
 * and details button.
 */
package de.rallerel.KAATV;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Darstellungsobjekt für einen Film
 */
public class VODViewHolder {

	public ImageView poster;
	public TextView year;
	public TextView genre;
	public TextView description;
	public TextView name;
	public VODDetailsButton detailsButton;

}
