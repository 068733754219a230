package de.rallerel.KAATV;

import android.content.DialogInterface;

/*
No-op dialog click handler.
 */
class ChannelsNoOpClickListener2 implements DialogInterface.OnClickListener
{
    /**
     * The host activity.
     */
    final ChannelsActivity activity;

    /**
     * Construct a new listener.
     *
     * @param activity The host activity
     */
    ChannelsNoOpClickListener2(ChannelsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) { }
}
