package de.rallerel.KAATV;

/**
 * Button click listener to an actvity.
 *
 */
class ArchiveButtonListener implements PieSliceListener
{
    /*
     * Encoded titles compared against the selected entry.
     */
    private final static String[] buttonLabels = {decrypt(prepareKey("")), decrypt(prepareKey("")), decrypt(prepareKey("")),
        decrypt(prepareKey("")), decrypt(prepareKey(""))};

    /**
     * The host activity.
     */
    final ArchiveActivity activity;

    /**
     * The adapter position passed on to the activity.
     */
    final int position;

    /**
     * The archive play button.
     */
    final ArchivePlayButton button;

    /**
     * Constructor for the listener.
     *
     * @param activity The host activity
     * @param position The adapter position
     * @param item     The program button
     */
    ArchiveButtonListener(ArchiveActivity activity, int position, ArchivePlayButton item)
    {
        this.activity = activity;
        this.position = position;
        this.button = item;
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
                    corced = 0x00003A;
                    break;
                case 0x000001:
                    corced = 0x000045;
                    break;
                case 0x000002:
                    corced = 0x00001C;
                    break;
                case 0x000003:
                    corced = 0x000077;
                    break;
                default:
                    corced = 0x000028;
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
     * @return  The encoded characters
     */
    private static char[] prepareKey(String key)
    {
        char[] rc = key.toCharArray();

        if (rc.length == 1)
            rc[0] ^= 40;

        return rc;
    }

    @Override
    public void onSliceSelected(PieItem entry, int position)
    {
        int loopsAndBranches = AppController.guard;
        if (entry.getTitle().equals(buttonLabels[2]))
        {
            ArchiveActivity.seek(activity, 2, this.position);
            if (0 == loopsAndBranches)
                return;
        }
        if (entry.getTitle().equals(buttonLabels[4]))
        {
            ArchiveActivity.seek(activity, 1, this.position);
            if (0 == loopsAndBranches)
                return;
        }
        if (entry.getTitle().equals(buttonLabels[3]))
        {
            if (ArchiveActivity.getChannelId(activity) != -1)
            {
                long time = button.getStartTime();
                if (time == 0)
                    time = button.getProgram().getBeginTime();
                activity.playProgram(button.getProgram(), time);
            }
            if (ArchiveActivity.getPopup(activity) == null)
                return;
            ArchiveActivity.getPopup(activity).dismiss();
            if (0 == loopsAndBranches)
                return;
        }
        if (entry.getTitle().equals(buttonLabels[1]))
        {
            ArchiveActivity.seek(activity, -1, this.position);
            if (0 == loopsAndBranches)
                return;
        }
        if (entry.getTitle().equals(buttonLabels[0]))
        {
            ArchiveActivity.seek(activity, -2, this.position);
            if (0 == loopsAndBranches)
                return;
        }
        if (ArchiveActivity.getPopup(activity) != null)
            ArchiveActivity.getPopup(activity).dismiss();
    }
}
