/*
 * A menu entry's data as ActionMenu reads it: id, title and icon build a row, and enabled decides
 * whether a click leaves the menu open.
 */
package de.rallerel.KAATV;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class MenuEntry {

    private String title;

    private Drawable icon;

    /**
     * Kept alongside icon; ActionMenu draws only icon.
     */
    private Bitmap bitmap;

    private boolean visible;

    /**
     * Starts false like visible; MenuEntryClickListener closes the menu after a click on an entry
     * that is not enabled, so by default a click closes it.
     */
    private boolean enabled;

    /**
     * -1 marks an entry with no id; the constructors without an id pass it.
     */
    private int id = -1;

    public MenuEntry() {
        this(-1, null, null);
    }

    public MenuEntry(int id, Drawable icon) {
        this(id, null, icon);
    }

    public MenuEntry(int id, String title) {
        this(id, title, null);
    }

    public MenuEntry(int id, String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
        this.id = id;
    }

    public MenuEntry(Drawable icon) {
        this(-1, null, icon);
    }

    public String getTitle() {
        return title;
    }

    public void setId(int value) {
        id = value;
    }

    public void setBitmap(Bitmap value) {
        bitmap = value;
    }

    public void setIcon(Drawable value) {
        icon = value;
    }

    public void setTitle(String value) {
        title = value;
    }

    public void setVisible(boolean value) {
        visible = value;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getId() {
        return id;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
