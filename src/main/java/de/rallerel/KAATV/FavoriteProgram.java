/*
 * Holds one favourite programme's data, filled field by field through setters after creation.
 */
package de.rallerel.KAATV;

import android.graphics.Color;

public class FavoriteProgram
{
  /**
   * Start and end stay -1 until set; ProgramListAdapter multiplies the start by 1000 for a Date,
   * so times are in seconds.
   */
  private long startTime = -1L;
  private long endTime = -1L;
  private String description = "";
  private String title = "";
  /**
   * -1 until a number is set.
   */
  private int number = -1;
  /**
   * String fields start empty, so getters return null only if a setter was given null.
   */
  private String imageUrl = "";
  private String channelName = "";
  private boolean hidden = false;
  private boolean archive = false;
  /**
   * Black until setColor is called.
   */
  private int color = Color.BLACK;

  /**
   * Package-private, so only classes in this package create instances.
   */
  FavoriteProgram()
  {
  }

  public String getTitle()
  {
    return title;
  }

  public void setColor(int paramInt)
  {
    color = paramInt;
  }

  public void setEndTime(long paramLong)
  {
    endTime = paramLong;
  }

  public void setTitle(String paramString)
  {
    title = paramString;
  }

  public void setHidden(boolean paramBoolean)
  {
    hidden = paramBoolean;
  }

  public long getStartTime()
  {
    return startTime;
  }

  public void setNumber(int paramInt)
  {
    number = paramInt;
  }

  public void setStartTime(long paramLong)
  {
    startTime = paramLong;
  }

  public void setChannelName(String paramString)
  {
    channelName = paramString;
  }

  public void setArchive(boolean hasArchive)
  {
    archive = hasArchive;
  }

  public void setImageUrl(String paramString)
  {
    imageUrl = paramString;
  }

  public boolean isHidden()
  {
    return hidden;
  }

  public int getColor()
  {
    return color;
  }

  public void setDescription(String paramString)
  {
    description = paramString;
  }

  public boolean hasArchive()
  {
    return archive;
  }

  public String getDescription()
  {
    return description;
  }

  public String getChannelName()
  {
    return channelName;
  }

  public long getEndTime()
  {
    return endTime;
  }

  public int getNumber()
  {
    return number;
  }

  public String getImageUrl()
  {
    return imageUrl;
  }
}
