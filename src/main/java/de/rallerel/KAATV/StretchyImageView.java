/*
 * ImageView that measures its free side to keep the drawable's aspect ratio. onMeasure lets
 * ImageView measure first. If exactly one of the two specs is EXACTLY, it then computes the other
 * side from the fixed side minus padding and the drawable's intrinsic width-to-height ratio.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class StretchyImageView extends ImageView
{
    public StretchyImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public StretchyImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public StretchyImageView(Context context)
    {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Without a drawable, ImageView's own measurement is kept.
        if (this.getDrawable() == null)
        {
        }
        else
        {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int intrinsicWidth = this.getDrawable().getIntrinsicWidth();
            int intrinsicHeight = this.getDrawable().getIntrinsicHeight();
            // Non-positive intrinsic sizes, which drawables without a natural size report, count
            // as 1. So a 200x100 drawable gives 2.0, and a drawable with no size gives 1.0.
            float targetAspectRatio = (float)(intrinsicWidth <= 0 ? 1 : intrinsicWidth) / (float)(intrinsicHeight <= 0 ? 1 : intrinsicHeight);
            // 1073741824 is MeasureSpec.EXACTLY, so AT_MOST and UNSPECIFIED both mark a side as
            // free.
            boolean resizeWidth = widthMode != 1073741824;
            boolean resizeHeight = heightMode != 1073741824;
            int pleft = this.getPaddingLeft();
            int pright = this.getPaddingRight();
            int ptop = this.getPaddingTop();
            int pbottom = this.getPaddingBottom();
            int widthSize = this.getMeasuredWidth();
            int heightSize = this.getMeasuredHeight();

            // Derive the free dimension from the drawable's aspect ratio
            if (resizeWidth && !resizeHeight)
            {
                // Example: a measured height of 110 with 5 px top and bottom padding leaves 100;
                // times 2.0 that gives 200, plus the left and right padding.
                widthSize = pleft + pright + (int)((float)(heightSize - ptop - pbottom) * targetAspectRatio);
                this.setMeasuredDimension(widthSize, heightSize);
                if (AppController.guard == 0) return;
            }

            if (resizeHeight && !resizeWidth)
            {
                // Example: a width of 300 with 10 px left and right padding leaves 280; divided by
                // 2.0 that gives 140, plus the top and bottom padding. When both sides or neither
                // side is exact, ImageView's measurement stays as it is.
                heightSize = (int)((float)(widthSize - pleft - pright) / targetAspectRatio) + ptop + pbottom;
                this.setMeasuredDimension(widthSize, heightSize);
            }
        }
    }
}
