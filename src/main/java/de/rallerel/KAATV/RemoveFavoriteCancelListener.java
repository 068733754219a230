/*
 * Pairs with RemoveFavoriteConfirmListener: the click does nothing, so the favourite stays, since
 * removal happens only in the confirm listener.
 */
package de.rallerel.KAATV;

import android.content.DialogInterface;

/*
No-op dialog click handler.
 */
class RemoveFavoriteCancelListener implements DialogInterface.OnClickListener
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
    RemoveFavoriteCancelListener(ChannelsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) { }
}
