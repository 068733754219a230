/*
 * Builds a rectangle with rounded corners and a left-to-right linear gradient, and sets its
 * opacity from a transparency percentage.
 */
package de.rallerel.KAATV;

import android.graphics.drawable.GradientDrawable;

public class GradientBackground extends GradientDrawable
{
  public GradientBackground(int[] paramArrayOfInt, int paramInt)
  {
    super(GradientDrawable.Orientation.LEFT_RIGHT, paramArrayOfInt);
    setShape(RECTANGLE);
    setGradientType(LINEAR_GRADIENT);
    setCornerRadius(paramInt);
  }

  public GradientBackground withTransparency(int paramInt)
  {
    // A percentage of 0 gives alpha 255, 100 gives 0, and 40 gives 255 - 10200/100 = 153, with
    // integer division truncating.
    setAlpha(255 - 255 * paramInt / 100);
    return this;
  }
}
