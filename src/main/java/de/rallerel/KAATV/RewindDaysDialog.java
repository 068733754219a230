package de.rallerel.KAATV;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Dialog for choosing a day to rewind to.
 *
 */
public class RewindDaysDialog extends AlertDialog
{
    /**
     * Encoded service name passed to getSystemService.
     */
    private final static String serviceName = decrypt(prepareKey(""));

    /**
     * Set when a day has been chosen.
     */
    boolean dayChosen;

    /**
     * The rewind time, -1 if none is set.
     */
    private long rewindTime;

    /**
     * List of rewindable days.
     */
    private ListView daysList;

    /**
     * The selected day, or null if none selected.
     */
    private Date selectedDate;

    /**
     * Constructor for the dialog.
     *
     * @param context The android context
     * @param theme   The dialog theme
     */
    public RewindDaysDialog(Context context, int theme)
    {
        super(context, theme);
        dayChosen = false;
        rewindTime = -1;
        daysList = null;
    }

    /**
     * Constructor for the dialog.
     *
     * @param context    The android context
     * @param rewindTime The rewind time
     */
    public RewindDaysDialog(Context context, long rewindTime)
    {
        super(context);
        this.daysList = null;
        this.rewindTime = rewindTime;
        dayChosen = false;
    }

    /**
     * Access to the days list for the item click listener.
     *
     * @param dialog The dialog
     * @return       The days list
     */
    static ListView getDaysList(RewindDaysDialog dialog)
    {
        return dialog.daysList;
    }

    /**
     * Store the selected day for the item click listener.
     *
     * @param dialog The dialog
     * @param date   The selected day
     * @return       The selected day
     */
    static Date setSelectedDate(RewindDaysDialog dialog, Date date)
    {
        dialog.selectedDate = date;
        return date;
    }

    /**
     * Fill the list with the days of the last two weeks.
     */
    private void loadDays()
    {
        int loopsAndBranches = AppController.guard;
        long secondsCurrent = (System.currentTimeMillis() / 1000);
        long curDay = 0;

        if (rewindTime != -1)
        {
            Date curDate = AppUtils.epochSecondsToDay(System.currentTimeMillis() / 1000);
            Date startDate = AppUtils.epochSecondsToDay(secondsCurrent - 14 * 24 * 3600);
            curDay = curDate.getTime() / 1000;
            final long rewindMinimum = startDate.getTime() / 1000;

            ArrayList<Date> days = new ArrayList<>();

            while (curDay >= rewindMinimum)
            {
                Date currentTime = new Date(curDay * 1000);
                days.add(currentTime);

                curDay -= 24 * 3600;
                if (0 != loopsAndBranches)
                    return;
                if (0 != loopsAndBranches)
                    break;
            }

            DayAdapter dayadapter = (DayAdapter)daysList.getAdapter();
            if (dayadapter != null)
            {
                dayadapter.replaceDates(days);
                dayadapter.notifyDataSetChanged();
            }
        }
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
                    corced = 0x000017;
                    break;
                case 0x000001:
                    corced = 0x000070;
                    break;
                case 0x000002:
                    corced = 0x000036;
                    break;
                case 0x000003:
                    corced = 0x000052;
                    break;
                default:
                    corced = 0x00001D;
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
            rc[0] ^= 29;

        return rc;
    }

    /**
     * Get the selected day.
     *
     * @return The selected date, or null if none
     */
    public Date getSelectedDate()
    {
        return selectedDate;
    }

    /**
     * Set the rewind time.
     *
     * @param time The rewind time
     */
    public void setRewindTime(long time)
    {
        rewindTime = time;
        loadDays();
    }

    /**
     * Indicates whether a day was chosen by the dialog.
     *
     * @return True if a day was chosen, false otherwise
     */
    public boolean isDayChosen()
    {
        return dayChosen;
    }

    /*
     * Builds the dialog's content.
     *
     * @param savedInstanceState The instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(serviceName);
        View dialogView = inflater.inflate(R.layout.rewind_days_of_week, null);
        setView(dialogView);
        setCancelable(true);
        setTitle(R.string.selectDay);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        daysList = dialogView.findViewById(R.id.days);
        final DayAdapter dayAdapter = new DayAdapter(getContext(), new ArrayList<Date>());
        daysList.setAdapter(dayAdapter);
        daysList.setOnItemClickListener(new ItemClickHandler(this));
        loadDays();
    }


}
