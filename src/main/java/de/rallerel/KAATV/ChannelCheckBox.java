/*
 * A checkbox that carries the `Channel` it stands for, so a change handler can get the channel
 * back from the view. Every constructor starts with no channel.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import de.rallerel.KAATV.base.Channel;

public class ChannelCheckBox extends CheckBox {

	/**
	 * Null until `setChannel` is called.
	 */
	private Channel channel;
	
	public ChannelCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		channel = null;
	}

	public ChannelCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		channel = null;
	}

	public ChannelCheckBox(Context context) {
		super(context);
		channel = null;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}


}
