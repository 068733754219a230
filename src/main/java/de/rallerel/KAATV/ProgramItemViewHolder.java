package de.rallerel.KAATV;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Helper class for the view holder.
 *
 */
public class ProgramItemViewHolder
{
    /**
     * Instance variables avoid extra fetches during view management.
     */
    public ImageView icon;
    public TextView timeText;
    public TextView subtitleText;
    public TextView descriptionText;
    public TextView durationText;
    public ArchivePlayButton playButton;
    public FavoriteProgramButton favoriteButton;
    public SeekBar progressBar;

}
