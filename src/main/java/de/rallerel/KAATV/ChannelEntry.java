package de.rallerel.KAATV;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ChannelEntry {

    private String title;

    private Drawable icon;

    private Bitmap bitmap;

    private boolean visible;

    private boolean enabled;

    private int id = -1;

    public ChannelEntry() {
        this(-1, null, null);
    }

    public ChannelEntry(int first, Drawable bus) {
        this(first, null, bus);
    }

    public ChannelEntry(int first, String key) {
        this(first, key, null);
    }

    public ChannelEntry(int first, String level, Drawable parent) {
        title = level;
        icon = parent;
        id = first;
    }

    public ChannelEntry(Drawable parent) {
        this(-1, null, parent);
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
