/*
 * Supplies list rows for a list of dates, where each row shows a weekday name with its first
 * letter capitalized and the date in a fixed pattern. The constructor stores the context and fills
 * the adapter through replaceDates. getView reuses a recycled row or inflates the day layout, then
 * fills the day and date text views if they exist. The text inputs come from the static strings
 * array, which is built once at class load by passing each entry through toCharArray and then
 * decryptChars.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class DayAdapter extends ArrayAdapter<Date>
{
  /**
   * Index 0 is the date pattern for SimpleDateFormat, index 1 is the system service name cast to
   * LayoutInflater, and index 2 is the language used for weekday names.
   */
  private static final String[] strings = {
    decryptChars(toCharArray("")),
    decryptChars(toCharArray("")),
    decryptChars(toCharArray("")),
  };
  private Context context;

  public DayAdapter(Context paramContext, ArrayList<Date> paramArrayList)
  {
    super(paramContext, R.layout.day);
    context = paramContext;
    replaceDates(paramArrayList);
  }

  /**
   * XORs each char in place with one of five fixed keys chosen by its index modulo 5, so index 5
   * uses the same key as index 0, then interns the resulting string.
   */
  private static String decryptChars(char[] arrayOfchar)
  {
    int j = arrayOfchar.length;
    for (int i = 0; i < j; i++)
    {
      int k = arrayOfchar[i];
      int m = i % 5;
      switch (m)
      {
        case 0:
            k = (char)(k ^ 0x70);
            break;
        case 1:
            k = (char)(k ^ 0x6C);
            break;
        case 2:
            k = (char)(k ^ 0x7D);
            break;
        case 3:
            k = (char)(k ^ 0x4C);
            break;
        default:
            k = (char)(k ^ 0xE);
            break;
      }
      arrayOfchar[i] = ((char)k);
    }
    return new String(arrayOfchar).intern();
  }

  /**
   * Only a one-char input is changed here, by XOR with 0xE, and decryptChars then applies its own
   * key to it as well; empty and longer inputs pass through untouched.
   */
  private static char[] toCharArray(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1)
    {
      chars[0] ^= 0xE;
    }
    return chars;
  }

  /**
   * Clears the adapter and then re-adds the dates in list order; when AppController.guard is
   * nonzero, the loop stops after adding the first date.
   */
  public void replaceDates(ArrayList<Date> paramArrayList)
  {
    int i = AppController.guard;
    clear();
    for (int j = 0; j < paramArrayList.size(); j++)
    {
      Date localDate = paramArrayList.get(j);
      add(localDate);
      if (i != 0)
        break;
    }
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // Inflates a new row only when no recycled view is supplied; with a null root, the inflater
    // applies no layout params from the parent.
    if (paramView == null)
      paramView = ((LayoutInflater)context.getSystemService(strings[1])).inflate(R.layout.day, null);
    Date localDate = getItem(paramInt);
    if (localDate != null){
      TextView localTextView1 = (TextView)paramView.findViewById(R.id.day);
      String str1;
      if (localTextView1 != null)
      {
        Calendar localCalendar1 = Calendar.getInstance();
        localCalendar1.setTime(localDate);
        str1 = AppUtils.getWeekdayName(localCalendar1.get(Calendar.DAY_OF_WEEK), new Locale(strings[2]));
        // Uppercases only the first char, so "monday" becomes "Monday"; an empty name is returned
        // as is, because substring(0, 1) would throw on it.
        localTextView1.setText(str1.length() > 0 ? str1.substring(0, 1).toUpperCase() + str1.substring(1) : str1);
      }
      TextView localTextView2 = (TextView)paramView.findViewById(R.id.date);
      if (localTextView2 != null)
      {
        Calendar localCalendar2 = Calendar.getInstance();
        localCalendar2.setTime(localDate);
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(strings[0]);
        localSimpleDateFormat.setCalendar(localCalendar2);
        localTextView2.setText(localSimpleDateFormat.format(localDate));
      }
    }
    return paramView;
  }
}
