/*
 * Plain holder of public view references for one channel row, covering icon, texts, progress bar
 * and buttons. Every field starts null until assigned.
 */
package de.rallerel.KAATV;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ChannelViewHolder {
	public ImageView icon;
	public TextView channelName;
	public EpgButton epgButton;
	public TextView programTitle;
	public TextView timeText;
	public TextView titleText;
	public ProgressBar progressBar;
	public FavoriteButton favoriteButton;
	public View itemView;
}
