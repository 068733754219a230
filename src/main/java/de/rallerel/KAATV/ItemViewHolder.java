package de.rallerel.KAATV;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Helper class for the view holder.
 *
 */
public class ItemViewHolder
{
    /**
     * Instance variables avoid extra fetches during view management.
     */
    public View rootView;
    public ImageView coverImage;
    public TextView genreText;
    public TextView titleText;
}
