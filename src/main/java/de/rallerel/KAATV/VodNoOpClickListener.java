package de.rallerel.KAATV;

import android.content.DialogInterface;

/*
No-op dialog click handler.
 */
class VodNoOpClickListener implements DialogInterface.OnClickListener
{
    /**
     * The host activity.
     */
    final VODActivity activity;

    /**
     * Construct a new listener.
     *
     * @param activity The host activity
     */
    VodNoOpClickListener(VODActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
    }
}
