package de.rallerel.KAATV;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

/**
 * A PieMenu is a wheel similar to a pie chart but with a gap in the middle. The direction of the
 * wheel is controlled by the {@link PieDirection} and the position is controlled using
 * {@link Gravity} relative to the parent view.
 */
public class PieMenu extends View {
	private static final PieDirection DEFAULT_DIRECTION = PieDirection.RIGHT;
	private static final int DEFAULT_OUTER_RADIUS = 120;
	private static final int DEFAULT_SIZE = DEFAULT_OUTER_RADIUS * 2;
	private static final int DEFAULT_EXTENT = DEFAULT_OUTER_RADIUS * 2;
	private static final int DEFAULT_INNER_RADIUS = 35;
	private static final int NO_INDEX = Integer.MIN_VALUE;
	private static final double TWO_PI = Math.PI * 2;
	private Bitmap offscreenBitmap;
	private Bitmap backBitmap;
	private Paint clearPaint;
	private Paint fillPaint;
	private Paint strokePaint;
	private int innerRadius;
	private int outerRadius;
	private int gravity;
	private int boundsRadius;
	private int maxIconWidth;
	private int maxIconHeight;
	private int pointerId;
	private double touchAngle;
	private PieDirection direction;
	private int sliceCount;
	private float sweepAngle;
	private double sliceAngle;
	private RectF outerBounds;
	private RectF innerBounds;
	private RectF clipBounds;
	private RectF drawBounds;
	private RectF menuBounds;
	private String hintText;
	private PointF center;
	private PointF pivot;
	private PointF touchPoint;
	private int textWidth;
	private int textHeight;
	private PieAdapter adapter;
	private PieSliceListener sliceListener;
	private PieSlice selectedSlice;
	private PieSlice[] slices;

	public PieMenu(Context context) {
		this(context, null);
	}

	public PieMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PieMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray bag =
				context.obtainStyledAttributes(attrs, R.styleable.PieMenu);
		// attribute 1: inner radius
		innerRadius =
				bag.getDimensionPixelSize(1,
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_INNER_RADIUS,
								getResources().getDisplayMetrics()));
		// attribute 0: outer radius
		outerRadius =
				bag.getDimensionPixelSize(0,
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_OUTER_RADIUS,
								getResources().getDisplayMetrics()));
		// attribute 2: direction
		direction =
				PieDirection.values()[bag.getInt(2,
						DEFAULT_DIRECTION.ordinal())];
		// attribute 3: gravity
		gravity =
				bag.getInt(3,
						PieDirection.defaultGravity(direction));
		bag.recycle();
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Style.FILL);
		fillPaint.setTextSize((int) context.getResources().getDimension(R.dimen.pie_text_size));
		fillPaint.setTextAlign(Align.CENTER);
		fillPaint.setTypeface(Typeface.DEFAULT_BOLD);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Style.STROKE);
		clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		computeLayout();
	}

	/**
	 * Return the slice within the wheel for the specified angle. The angle must be between 0 and
	 * 2pi. This will return {@link PieMenu#NO_INDEX} if the angle is outside the wheel slices.
	 * 
	 * @param angle
	 * @return
	 */
	private int sliceIndexAt(double angle) {
		final int fastOut = AppController.guard;
		if (!PieDirection.containsAngle(direction, angle))
			return NO_INDEX;
		double sin = Math.sin(angle);
		double cos = Math.cos(angle);
		for (int i = 0; i < sliceCount; i++) {
			PieSlice slice = slices[i];
			double sin1 = slice.getSinFirst();
			double sin2 = slice.getSinSecond();
			double cos1 = slice.getCosFirst();
			double cos2 = slice.getCosSecond();
			double s1 = Math.min(sin1, sin2);
			double s2 = Math.max(sin1, sin2);
			double c1 = Math.min(cos1, cos2);
			double c2 = Math.max(cos1, cos2);
			if (fastOut != 0) {
				return (sin > Math.min(sin1, sin2) ? 1 : (sin == Math.min(sin1, sin2) ? 0 : -1));
			}
			if (sin >= Math.min(sin1, sin2) && sin <= Math.max(sin1, sin2) && cos >= Math.min(cos1, cos2)
					&& cos <= Math.max(cos1, cos2))
				return i;
			if (fastOut != 0) {
				return NO_INDEX;
			}
		}
		return NO_INDEX;
	}

	/**
	 * Handle the a touch down at the specified coordinates.
	 * 
	 * @param x
	 * @param y
	 */
	private void pressAt(float x, float y) {
		touchPoint = new PointF(x, y);
		touchAngle = (Math.atan2(center.y - touchPoint.y, touchPoint.x - center.x) + TWO_PI) % TWO_PI;
		double dist = Math.sqrt(Math.pow(Math.abs(center.x - touchPoint.x), 2) + Math.pow(Math.abs(center.y - touchPoint.y), 2));
		int index;
		if (dist <= outerRadius && dist >= innerRadius) {
			index = sliceIndexAt(touchAngle);
			selectedSlice = index != NO_INDEX ? slices[index] : null;
			if (AppController.guard != 0) {
				selectedSlice = null;
			}
		} else {
			selectedSlice = null;
		}
		invalidate();
	}

	/**
	 * Draw the selected pie slice if a slice is selected.
	 * 
	 * @param canvas
	 */
	private void drawHighlight(Canvas canvas) {
		int sweep = (int) Math.ceil(sweepAngle) + 1;
		fillPaint.setColor(selectedSlice.getHighlightColor());
		canvas.drawArc(outerBounds, (int) Math.floor(selectedSlice.getStartDegrees()), sweep, true, fillPaint);
		double a = selectedSlice.getFirstAngle() - sliceAngle * 0.5;
		int radius = outerRadius - (outerRadius - innerRadius) / 2;
		PointF p =
				new PointF(pivot.x + (float) (radius * Math.cos(a)), pivot.y - (float) (radius * Math.sin(a)));
		fillPaint.setColor(selectedSlice.getSliceColor());
		Bitmap icon = selectedSlice.getImage();
		if (null != icon) {
			canvas.drawBitmap(icon, p.x - icon.getWidth() / 2, p.y - icon.getHeight() / 2, null);
		}
	}

	/**
	 * Compute the menu layout including wheel bounds. Each time an button is added this should be
	 * computed in order to render the pie menu correctly.
	 */
	private void computeLayout() {
		final int optimiseExit = AppController.guard;
		Rect tmpTextBounds = new Rect();
		fillPaint.getTextBounds("", 0, 1, tmpTextBounds);
		hintText = this.getResources().getString(R.string.selectVideoFile);
		textWidth = tmpTextBounds.width();
		textHeight = tmpTextBounds.height();
		sliceCount = adapter != null ? adapter.getCount() : 0;
		slices = new PieSlice[sliceCount];
		sweepAngle = sliceCount > 0 ? 180f / sliceCount : 0;
		sliceAngle = sliceCount > 0 ? Math.PI / sliceCount : 0;
		maxIconHeight = 0;
		maxIconWidth = 0;
		double a1 = PieDirection.startRadians(direction);
		double a2 = a1 - sliceAngle;
		float as1 = PieDirection.startAngle(direction);
		float as2 = as1 + sweepAngle;
		bounds: {
			for (int i = 0; i < sliceCount; i++) {
				PieSlice slice = new PieSlice(adapter.getItem(i), a1, a2, as1, as2);
				slices[i] = slice;
				as1 = as2;
				as2 = as1 + sweepAngle;
				a1 = a2;
				a2 = a1 - sliceAngle;
				Bitmap thumb = slice.getThumbnail();
				if (optimiseExit != 0) {
					break bounds;
				}
				if (thumb != null) {
					maxIconWidth = Math.max(maxIconWidth, thumb.getWidth());
					maxIconHeight = Math.max(maxIconHeight, thumb.getHeight());
				}
				Bitmap icon = slice.getImage();
				if (icon != null) {
					maxIconWidth = Math.max(maxIconWidth, icon.getWidth());
					maxIconHeight = Math.max(maxIconHeight, icon.getHeight());
				}
				if (optimiseExit != 0) {
					break;
				}
			}
			/*
			 * Compute the bounds for the menu and store the normalized bounds in menuBounds. Offset the
			 * values to the proper position in the view using gravity.
			 */
			boundsRadius = outerRadius + (int) (Math.sqrt(Math.pow(maxIconWidth, 2) + Math.pow(maxIconHeight, 2)) / 2);
			clipBounds =
					new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight()
							- getPaddingBottom());
		}
		switch (GravityOrderMap.gravityOrder[direction.ordinal()]) {
		case 1:
			menuBounds =
					new RectF(0, 0, outerRadius + maxIconWidth, (outerRadius + maxIconHeight) * 2);
			if (optimiseExit == 0) {
				break;
			}
		case 2:
			menuBounds = new RectF(0, 0, outerRadius + maxIconWidth, (outerRadius + maxIconHeight) * 2);
			if (optimiseExit == 0) {
				break;
			}
		case 3:
			menuBounds = new RectF(0, 0, (outerRadius + maxIconWidth) * 2, outerRadius + maxIconHeight);
			if (optimiseExit == 0) {
				break;
			}
		case 4:
			menuBounds = new RectF(0, 0, (outerRadius + maxIconWidth) * 2, outerRadius + maxIconHeight);
			break;
		}
		switch (GravityOrderMap.gravityOrder[direction.ordinal()]) {
		case 1:
			pivot = new PointF(menuBounds.right, menuBounds.height() / 2);
			if (optimiseExit == 0)
				break;
		case 2:
			pivot = new PointF(0, menuBounds.height() / 2);
			if (optimiseExit == 0)
				break;
		case 3:
			pivot = new PointF(menuBounds.width() / 2, 0);
			if (optimiseExit == 0)
				break;
		case 4:
			pivot = new PointF(menuBounds.width() / 2, menuBounds.bottom);
			break;
		}
		center = new PointF(pivot.x, pivot.y);
		drawBounds = new RectF(menuBounds);
		float offsetX = clipBounds.left;
		float offsetY = clipBounds.top;
		if (gravity != 0) {
			if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
				offsetX = clipBounds.left;
			}
			if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
				offsetX = clipBounds.right - menuBounds.right;
			}
			if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
				offsetX = clipBounds.left + (clipBounds.width() - menuBounds.width()) / 2;
			}
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
				offsetY = clipBounds.top;
			}
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
				offsetY = clipBounds.bottom - menuBounds.bottom;
			}
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
				offsetY = clipBounds.top + (clipBounds.height() - menuBounds.height()) / 2;
			}
		}
		center.offset(offsetX, offsetY);
		drawBounds.offset(offsetX, offsetY);
		innerBounds =
				new RectF(pivot.x - innerRadius, pivot.y - innerRadius, pivot.x + innerRadius, pivot.y
						+ innerRadius);
		outerBounds =
				new RectF(pivot.x - outerRadius, pivot.y - outerRadius, pivot.x + outerRadius, pivot.y
						+ outerRadius);
		backBitmap =
				Bitmap.createBitmap((int) menuBounds.width(), (int) menuBounds.height(), Config.ARGB_8888);
		offscreenBitmap =
				Bitmap.createBitmap((int) menuBounds.width(), (int) menuBounds.height(), Config.ARGB_8888);
		Canvas c = new Canvas(backBitmap);
		drawSlices(c);
	}

	/**
	 * Handle a touch at the specified coordinates.
	 * 
	 * @param x
	 * @param y
	 */
	private void releaseAt(float x, float y) {
		touchPoint.set(x, y);
		touchAngle = (Math.atan2(center.y - touchPoint.y, touchPoint.x - center.x) + TWO_PI) % TWO_PI;
		double dist =
				Math.sqrt(Math.pow(Math.abs(center.x - touchPoint.x), 2) + Math.pow(Math.abs(center.y - touchPoint.y), 2));
		if (dist <= outerRadius && dist >= innerRadius) {
			int index = sliceIndexAt(touchAngle);
			selectedSlice = index != NO_INDEX ? slices[index] : null;
			if (null != sliceListener && null != selectedSlice) {
				sliceListener.onSliceSelected(selectedSlice, index);
			}
			if (AppController.guard != 0) {
				selectedSlice = null;
			}
		} else {
			selectedSlice = null;
		}
		pointerId = NO_INDEX;
		touchPoint = null;
		touchAngle = Double.NaN;
		selectedSlice = null;
		invalidate();
	}

	/**
	 * Draw the inner section of the pie menu. Draw over the pie slices to display a "donut" pie.
	 * 
	 * @param canvas
	 */
	private void drawBackdrop(Canvas canvas) {
		clearPaint.setStyle(Style.FILL);
		canvas.drawArc(innerBounds, PieDirection.startAngle(direction), 180, true, clearPaint);
	}

	/**
	 * Handle a touch at the specified coordinates.
	 * 
	 * @param x
	 * @param y
	 */
	private void dragTo(float x, float y) {
		touchPoint.set(x, y);
		touchAngle = (Math.atan2(center.y - touchPoint.y, touchPoint.x - center.x) + TWO_PI) % TWO_PI;
		double dist =
				Math.sqrt(Math.pow(Math.abs(center.x - touchPoint.x), 2) + Math.pow(Math.abs(center.y - touchPoint.y), 2));
		if (dist <= outerRadius && dist >= innerRadius) {
			int index = sliceIndexAt(touchAngle);
			selectedSlice = index != NO_INDEX ? slices[index] : null;
			if (AppController.guard != 0) {
				selectedSlice = null;
			}
		} else {
			selectedSlice = null;
		}
		invalidate();
	}

	/**
	 * Draw the pie menu buttons and background.
	 * 
	 * @param canvas
	 */
	private void drawSlices(Canvas canvas) {
		final int optimiseExit = AppController.guard;
		if (sliceCount > 0) {
			// Draw the half circle as background before filling in the slices.
			canvas.drawArc(outerBounds, PieDirection.startAngle(direction), 180, true, fillPaint);
			int sweep = (int) Math.ceil(sweepAngle) + 1;
			for (int i = 0; i < sliceCount; i++) {
				PieSlice slice = slices[i];
				fillPaint.setColor(slice.getSliceColor());
				canvas.drawArc(outerBounds, (int) Math.floor(slice.getStartDegrees()), sweep, true, fillPaint);
				double a = slice.getFirstAngle() - sliceAngle * 0.5;
				int radius = outerRadius - (outerRadius - innerRadius) / 2;
				PointF p =
						new PointF(pivot.x + (float) (radius * Math.cos(a)), pivot.y - (float) (radius * Math.sin(a)));
				fillPaint.setColor(slice.getHighlightColor());
				Bitmap thumb = slice.getThumbnail();
				if (null != thumb) {
					canvas.drawBitmap(thumb, p.x - thumb.getWidth() / 2, p.y - thumb.getHeight() / 2, null);
				}
				if (optimiseExit != 0) {
					break;
				}
			}
		}
	}

	/**
	 * Get the menu bounds.
	 * 
	 * @return bounds of the pie menu (size and offset)
	 */
	public RectF getMenuBounds() {
		return menuBounds;
	}

	/**
	 * Set the gravity for the pie menu. This is used to position the menu relative to the parent
	 * view.
	 */
	public void setGravity(int gravity) {
		if (this.gravity != gravity) {
			this.gravity = gravity;
			computeLayout();
		}
	}

	/**
	 * Set the direction for the pie menu. This controls how the menu wheel is drawn.
	 */
	public void setDirection(PieDirection direction) {
		if (this.direction != direction) {
			this.direction = direction != null ? direction : DEFAULT_DIRECTION;
			computeLayout();
			requestLayout();
		}
	}

	/**
	 * Set a {@link PieAdapter} for this view in order to display the information for the pie menu.
	 * 
	 * @param adapter
	 */
	public void setAdapter(PieAdapter adapter) {
		this.adapter = adapter;
		computeLayout();
		invalidate();
	}

	/**
	 * Set a slice click listener for when buttons are pressed.
	 * 
	 * @param sliceListener
	 */
	public void setSliceListener(PieSliceListener sliceListener) {
		this.sliceListener = sliceListener;
	}

	/**
	 * Get the pie menu gravity relative to the parent view.
	 * 
	 * @return gravity property of pie menu
	 */
	public final int getGravity() {
		return gravity;
	}

	/**
	 * Get the layout direction for the pie menu.
	 * 
	 * @return direction property of pie menu
	 */
	public final PieDirection getDirection() {
		return direction;
	}

	/* @see android.view.View#onDraw(android.graphics.Canvas) */
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.clipRect(clipBounds);
		Canvas offscreenCanvas = new Canvas(offscreenBitmap);
		offscreenCanvas.drawRect(0, 0, offscreenCanvas.getWidth(), offscreenCanvas.getHeight(),
				clearPaint);
		offscreenCanvas.drawBitmap(backBitmap, 0, 0, null);
		if (selectedSlice != null) {
			drawHighlight(offscreenCanvas);
		}
		drawBackdrop(offscreenCanvas);
		canvas.drawBitmap(offscreenBitmap, drawBounds.left, drawBounds.top, null);
	}

	/* @see android.view.View#onMeasure(int, int) */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int optimiseExit = AppController.guard;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		switch (widthMode) {
		case MeasureSpec.EXACTLY:
			if (optimiseExit == 0)
				break;
		case MeasureSpec.AT_MOST:
			width = Math.min(getPaddingLeft() + (int) menuBounds.width() + getPaddingRight(), width);
			if (optimiseExit == 0)
				break;
		default:
			width = getPaddingLeft() + (int) menuBounds.width() + getPaddingRight();
		}
		switch (heightMode) {
		case MeasureSpec.EXACTLY:
			if (optimiseExit == 0)
				break;
		case MeasureSpec.AT_MOST:
			height = Math.min(getPaddingTop() + (int) menuBounds.height() + getPaddingBottom(), height);
			if (optimiseExit == 0)
				break;
		default:
			height = getPaddingTop() + (int) menuBounds.height() + getPaddingBottom();
		}
		setMeasuredDimension(width, height);
	}

	/* @see android.view.View#onSizeChanged(int, int, int, int) */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		computeLayout();
	}

	/**
	 * Handle touch screen motion event.
	 * 
	 * @param event
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int optimiseExit = AppController.guard;
		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			pointerId = event.getPointerId(0);
			pressAt(event.getX(), event.getY());
			if (optimiseExit == 0)
				return true;
		case MotionEvent.ACTION_MOVE:
			int pi = event.findPointerIndex(pointerId);
			dragTo(event.getX(pi), event.getY(pi));
			if (optimiseExit == 0)
				return true;
		case MotionEvent.ACTION_POINTER_UP:
			int upIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			if (event.getPointerId(upIndex) != pointerId)
				return true;
			// the tracked pointer went up: continue with the other pointer
			int newIndex = upIndex == 0 ? 1 : 0;
			pointerId = event.getPointerId(newIndex);
			dragTo(event.getX(newIndex), event.getY(newIndex));
			if (optimiseExit == 0)
				return true;
			pointerId = NO_INDEX;
			releaseAt(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			pointerId = NO_INDEX;
			releaseAt(event.getX(), event.getY());
			return true;
		}
		return true;
	}
}
