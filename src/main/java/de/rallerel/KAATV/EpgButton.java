/*
 * An image view that holds either a channel or a favorite program, never both, and switches
 * between an EPG icon, a no-archive icon and no icon.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.rallerel.KAATV.base.Channel;

public class EpgButton extends ImageView {

	private Channel channel;
	private FavoriteProgram program;
	private Drawable epgDrawable;
	private Drawable noArchiveDrawable;
	static final int epgIconResId = R.drawable.epg_icon;
	static final int epgIconNoArchiveResId = R.drawable.epg_icon_no_archive;

	public EpgButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		epgDrawable = getResources().getDrawable(epgIconResId);
		noArchiveDrawable = getResources().getDrawable(epgIconNoArchiveResId);
		setImageDrawable(epgDrawable);
		setPadding(20, 3, 20, 3);

		channel = null;
		program = null;	
	}

	public Channel getChannel() {
		return channel;
	}

	/**
	 * Setting a channel clears the program, so `getProgram` returns null afterwards.
	 */
	public void setChannel(Channel channel) {
		this.channel = channel;
		program = null;
	}

	/**
	 * Setting a program clears the channel. `updateIcon` then sees no channel and shows no image.
	 */
	public void setProgram(FavoriteProgram program) {
		this.program = program;
		channel = null;
	}

	public FavoriteProgram getProgram() {
		return program;
	}
	
	public void showEpgIcon() {
		setImageDrawable(epgDrawable);
	}
	
	/**
	 * A locked channel gets the no-archive icon. Every other case, including no channel at all,
	 * removes the image until `showEpgIcon` restores it.
	 */
	public void updateIcon() {
		if (channel != null && channel.isLocked()) {
			setImageDrawable(noArchiveDrawable);
		} else {
			setImageDrawable(null);
		}
	}
}
