/*
 * A star button bound to a channel. The star follows the channel's favorite flag when the channel
 * is assigned.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.rallerel.KAATV.base.Channel;

public class FavoriteButton extends ImageView {

	private Channel channel;
	private Drawable offDrawable;
	private Drawable onDrawable;
	
	public FavoriteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		offDrawable = getResources().getDrawable(android.R.drawable.btn_star_big_off);
		onDrawable = getResources().getDrawable(android.R.drawable.btn_star_big_on);
		setImageDrawable(offDrawable);
		setPadding(12, 3, 12, 3);

		channel = null;		
	}

	public void showOff() {
		setImageDrawable(offDrawable);
	}
	
	public void showOn() {
		setImageDrawable(onDrawable);
	}
	
	/**
	 * The channel must not be null, because `isFavorite` is called on it. A favorite shows the on
	 * star and returns when `AppController.guard` is 0. In every other case the method ends on
	 * `showOff`.
	 */
	public void setChannel(Channel channel) {
		this.channel = channel;
		if (channel.isFavorite()) {
			showOn();
			if (AppController.guard == 0) {
				return;
			}
		}
		showOff();
	}

	public Channel getChannel() {
		return channel;
	}
}
