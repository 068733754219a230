package de.rallerel.KAATV;

import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

/**
 * Reads item attributes from XML and publishes the resulting entry.
 *
 */
class AttrBinding
{
    /*
     * Encoded strings used for attribute lookup and logging.
     */
    private final static String[] labels = {decrypt(prepareKey("")), decrypt(prepareKey("")), decrypt(prepareKey("")),
        decrypt(prepareKey("")),
        decrypt(prepareKey("")), decrypt(prepareKey(""))};

    /** Label text */
    private String label;

    /** Resource id read from the attributes. */
    private int resourceId;

    /** Drawable read from the attributes. */
    private Drawable drawable;

    /** The owning helper. */
    final LayoutInflaterHelper host;

    /** Event listener */
    private ActionMenu refreshListener;

    /** Set once the entry has been published. */
    private boolean listNotLoad;

    /**
     * Construct a new binding class.
     *
     * @param host      The host view holder
     * @param callback  The event callback interface
     */
    public AttrBinding(LayoutInflaterHelper host, ActionMenu callback)
    {
        this.host = host;
        refreshListener = callback;
    }

    /**
     * Build the entry from the attributes read so far.
     *
     * @return The new model object
     */
    private MenuEntry buildModel()
    {
        return new MenuEntry(resourceId, label, drawable);
    }

    /**
     * Decode an obfuscated string.
     *
     * @param input The encoded characters
     * @return      The decoded string
     */
    private static String decrypt(char[] input)
    {
        final int len = input.length;
        for (int i = 0; (0 < len) && (i < len); ++i)
        {
            final char c = input[i];
            char corced = 0;
            switch (i % 0x000005)
            {
                case 0x000000:
                    corced = 0x000038;
                    break;
                case 0x000001:
                    corced = 0x00006E;
                    break;
                case 0x000002:
                    corced = 0x000002;
                    break;
                case 0x000003:
                    corced = 0x00002E;
                    break;
                default:
                    corced = 0x000024;
                    break;
            }
            final char s = (char)(corced ^ c);
            input[i] = s;
        }
        return (new String(input)).intern();
    }

    /**
     * Convert the encoded string to characters for decoding.
     *
     * @param key The encoded string
     * @return    The encoded characters
     */
    private static char[] prepareKey(String key)
    {
        char[] rc = key.toCharArray();

        if (rc.length == 1)
            rc[0] ^= 36;

        return rc;
    }

    /**
     * Read the essential attributes to implement a menu.
     *
     * @param aSet  The set of attributes for the item
     */
    public void readAttributes(AttributeSet aSet)
    {
        int loading = 0;
        Log.d(labels[2], labels[4] + resourceId);
        resourceId = aSet.getAttributeResourceValue(labels[3], labels[1], 0);
        loading =  aSet.getAttributeResourceValue(labels[3], labels[5], 0);
        label = LayoutInflaterHelper.getContext(host).getString(loading);
        String drawableName = labels[0];
        loading =
            aSet.getAttributeResourceValue(labels[3], drawableName,
                android.R.color.transparent);
        drawable = LayoutInflaterHelper.getContext(host).getResources().getDrawable(loading);
        listNotLoad = false;
    }

    /**
     * Whether the entry has been published.
     *
     * @return True if it has been published, false otherwise
     */
    public boolean isLoaded()
    {
        return listNotLoad;
    }

    /**
     * Inform the listener of view changes.
     */
    public void publish()
    {
        listNotLoad = true;
        refreshListener.addEntry(buildModel());
    }
}
