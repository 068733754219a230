/*
 * Wraps an Android PopupWindow: a subclass supplies a content view and optionally a background,
 * then calls show() to set the window up as a wrap-content, focusable popup that closes on outside
 * touches. The constructor creates the window, routes its touches to a PanelTouchListener built
 * around this popup, and looks up the window manager. A content view must be set through
 * setContentView or setContentViewResource before show(), which otherwise throws. onShow() and
 * onDismiss() are empty hooks, and dismiss() picks how to close the window from the platform API
 * level.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup {

	/**
	 * Read by index in this class: 0 is the service key cast to WindowManager, 1 the message
	 * show() throws, and 2 the service key for the layout inflater.
	 */
	private static final String[] encodedStrings = { decryptString(toChars("")),
			decryptString(toChars("")),
			decryptString(toChars("")) };

	/**
	 * Created once in the constructor; every setter and show() configure this same window.
	 */
	protected PopupWindow popupWindow;
	protected WindowManager windowManager;
	protected View contentView;
	protected Context context;
	/**
	 * Null means show() installs an empty BitmapDrawable instead.
	 */
	protected Drawable background = null;

	public BasePopup(Context context)
	{
		this.context = context;

		popupWindow = new PopupWindow(context);
		popupWindow.setTouchInterceptor(new PanelTouchListener(this));

		windowManager = (WindowManager) context.getSystemService(encodedStrings[0]);
	}

	/**
	 * Rewrites the array in place, XOR-ing each char with one of five values chosen by its index
	 * modulo 5, so the key repeats every five chars; the char at index 7 uses the value for 7 % 5
	 * = 2. The result is interned.
	 */
	private static String decryptString(char[] arrc) {
		int b = arrc.length;
		int n = 0;
		while (b > n) {
			char c = arrc[n];
			int n2 = n % 5;
			arrc[n] = (char) (c ^ (n2 == 0 ? 24 : (n2 == 1 ? 3 : (n2 == 2 ? 89 : (n2 == 3 ? 31 : 26)))));
			++n;
		}
		return new String(arrc).intern();
	}

	/**
	 * Only a one-char array gets an extra XOR with 26; empty and longer arrays pass through
	 * unchanged.
	 */
	private static char[] toChars(String a) {
		char [] arrc = a.toCharArray();
		if (arrc.length == 1) {
			arrc[0] ^= 26;
		}
		return arrc;
	}

	/**
	 * onShow() runs before the background is read, so a subclass can still call setBackground from
	 * that hook.
	 */
	protected void show() {
		if (contentView == null) {
			throw new IllegalStateException(encodedStrings[1]);
		}
		onShow();
		// Without a supplied background an empty BitmapDrawable is set, so the window never keeps
		// a null background.
		if (background == null) {
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			if (AppController.guard != 0) {
				popupWindow.setBackgroundDrawable(background);
			}
		} else {
			popupWindow.setBackgroundDrawable(background);
		}

		// Sizing to content and making the window focusable and outside-touchable lets it take key
		// events and respond to touches outside its bounds.
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setContentView(contentView);
	}

	protected void onShow() {
	}

	/**
	 * Inflates with no parent view and passes the result to setContentView, so both contentView
	 * and the window are updated.
	 */
	public void setContentViewResource(int anInt) {
		LayoutInflater anInflater = (LayoutInflater) context.getSystemService(encodedStrings[2]);
		setContentView(anInflater.inflate(anInt, null));
	}

	public void setContentView(View anInView) {
		contentView = anInView;
		popupWindow.setContentView(anInView);
	}

	public void setBackground(Drawable anBackground) {
		background = anBackground;
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener anDismissListener) {
		popupWindow.setOnDismissListener(anDismissListener);
	}

	public void dismiss() {
		/* below API 16 the dismissal is run on a background thread */
		if (Integer.parseInt(Build.VERSION.SDK) < 16) {
			new Thread(new DismissDialogRunnable(this)).start();

			if (AppController.guard != 0) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		}
		else {
			// The field is protected and can be reassigned by a subclass, hence the null check.
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
	}

	/**
	 * Empty hook for subclasses; dismiss() does not call it.
	 */
	protected void onDismiss() {
	}
}
