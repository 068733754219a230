/*
 * Handles a click on one ActionMenu row: calls the menu's listener if there is one, then closes
 * the menu unless the entry is enabled.
 */
package de.rallerel.KAATV;

import android.view.View;

class MenuEntryClickListener implements View.OnClickListener {
    final ActionMenu menu;
    final int position;
    final int id;

    MenuEntryClickListener(ActionMenu menu, int position, int id) {
        this.menu = menu;
        this.position = position;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        if (ActionMenu.getListener(menu) != null) {
            ActionMenu.getListener(menu).onEntrySelected(menu, position, id);
        }
        // The entry is read after the listener has run, so the listener can enable it to keep the
        // menu open.
        if (!menu.getEntry(position).isEnabled()) {
            ActionMenu.setActionDone(menu, true);
            menu.dismissIfActionDone();
        }
    }
}
