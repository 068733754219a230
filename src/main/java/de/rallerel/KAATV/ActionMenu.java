/*
 * Rows are rebuilt from the entry list on every show, so entries added after a show appear only at
 * the next one. A click on a row goes through a MenuEntryClickListener, which reaches the listener
 * and the done flag through the static accessors below. Dismissing by any path runs the callback,
 * if one is set.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The popup menu of a channel or a favourite programme: one row for each entry, with its icon and
 * title. A click on a row is handed to the listener with the row's position and the entry's id;
 * the menu closes after it unless the entry is enabled to keep it open.
 */
public class ActionMenu extends BasePopup {
	private final ArrayList<MenuEntry> entries = new ArrayList<MenuEntry>();
	/**
	 * Row views from the latest show, kept in the same order as entries so an entry's index is
	 * also its row's index.
	 */
	private final ArrayList<View> rows = new ArrayList<View>();
	private final int orientation;
	private ActionMenuListener listener;
	private ExecutableCallback callback;
	/**
	 * Reset to false on each show; set through setActionDone and read by dismissIfActionDone.
	 */
	private boolean actionDone;

	public ActionMenu(Context context, int orientation) {
		super(context);
		this.orientation = orientation;
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (callback != null)
					callback.execute();
			}
		});
	}

	/**
	 * Static accessors let MenuEntryClickListener read the listener and set the done flag;
	 * setActionDone returns the value it stored.
	 */
	static ActionMenuListener getListener(ActionMenu menu) {
		return menu.listener;
	}

	static boolean setActionDone(ActionMenu menu, boolean done) {
		menu.actionDone = done;
		return done;
	}

	public void addEntry(MenuEntry entry) {
		entries.add(entry);
	}

	public MenuEntry getEntry(int position) {
		return entries.get(position);
	}

	public void setActionListener(ActionMenuListener listener) {
		this.listener = listener;
	}

	public void setCallback(ExecutableCallback callback) {
		this.callback = callback;
	}

	public void show(View anchor) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(orientation);
		// Clearing first keeps rows matched index for index to entries when the menu is shown
		// again.
		rows.clear();
		for (int i = 0; i < entries.size(); i++) {
			MenuEntry entry = entries.get(i);
			TextView row = new TextView(context);
			row.setText(entry.getTitle());
			row.setCompoundDrawablesWithIntrinsicBounds(entry.getIcon(), null, null, null);
			row.setCompoundDrawablePadding(8);
			row.setPadding(16, 8, 16, 8);
			row.setFocusable(true);
			// Each row's listener captures the entry's index and id as they are when the row is
			// built.
			row.setOnClickListener(new MenuEntryClickListener(this, i, entry.getId()));
			list.addView(row);
			rows.add(row);
		}
		setContentView(list);
		actionDone = false;
		super.show();
		popupWindow.showAsDropDown(anchor);
	}

	public void setDefaultEntry(int id) {
		for (int i = 0; i < entries.size(); i++) {
			// The i < rows.size() check skips entries that have no row yet, as before the first
			// show; only the first entry with the id gets focus.
			if (entries.get(i).getId() == id && i < rows.size()) {
				rows.get(i).requestFocus();
				break;
			}
		}
	}

	/* Closes the menu once an entry's action is done */
	public void dismissIfActionDone() {
		if (actionDone)
			dismiss();
	}
}
