/*
 * Spinner adapter that lists Category groups and draws each row, collapsed or dropped down,
 * through buildView, which shows the category title and paints a colored mark. The three built-in
 * group ids (all channels, favorites, search) get colors parsed from the class's string table, and
 * all other categories keep their own color. setGroups replaces the whole adapter content, and
 * indexOfGroupType maps a group id back to a spinner position, with fixed slots 0, 1 and 2 for the
 * built-in groups.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import de.rallerel.KAATV.base.Category;

public class GroupSpinnerAdapter extends ArrayAdapter<Category> {
    /**
     * Built once at class load; index 3 is the service name passed to getSystemService for the
     * inflater, and indices 0 to 2 are the color strings for the search, favorites and
     * all-channels marks.
     */
    private static final String[] strings = {decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars(""))};
    private Context context = null;

    public GroupSpinnerAdapter(Context context, ArrayList<Category> groups) {
        super(context, R.layout.groups_spinner);
        this.context = context;
        setGroups(groups);
    }

    /**
     * Shared by getView and getDropDownView; it reuses convertView when the spinner supplies one
     * and inflates groups_spinner only otherwise, so recycled rows keep their layout and just get
     * new text and color.
     */
    public View buildView(int position, View convertView, ViewGroup parent) {
        int i = AppController.guard;
        LayoutInflater vi = (LayoutInflater) this.context.getSystemService(strings[3]);
        if (convertView == null) {
            convertView = vi.inflate(R.layout.groups_spinner, parent, false);
        }
        Category category = getItem(position);
        TextView label = (TextView) convertView.findViewById(R.id.group_name);
        label.setText(category.getTitle());
        label.setPadding(5, 7, 5, 7);
        ImageView mark = (ImageView) convertView.findViewById(R.id.group_mark);
        int color = category.getColor();
        // the built-in groups get fixed colors, all others keep their own
        switch (category.getId()) {
            case AppUtils.allChannelsGroupId:
                color = Color.parseColor(strings[2]);
                if (i == 0) {
                    mark.setBackgroundColor(color);
                    break;
                }
            case AppUtils.favoritesGroupId:
                color = Color.parseColor(strings[1]);
                if (i == 0) {
                    mark.setBackgroundColor(color);
                    break;
                }
            case AppUtils.searchGroupId:
                color = Color.parseColor(strings[0]);
                mark.setBackgroundColor(color);
                break;
            default:
                mark.setBackgroundColor(color);
                break;
        }
        return convertView;
    }

    public Category getGroupAt(int position) {
        return getItem(position);
    }

    /**
     * Clears first, so the adapter holds exactly the given list in its order; an empty list leaves
     * the spinner empty.
     */
    public void setGroups(ArrayList<Category> arr) {
        int i = AppController.guard;
        clear();
        int i2 = 0;
        while (i2 < arr.size()) {
            add(arr.get(i2));
            i2++;
            if (i != 0) {
                return;
            }
        }
    }

    /**
     * Built-in ids return fixed positions (all channels 0, favorites 1, search 2), which match the
     * list only if the caller placed those groups first. Any other id is searched linearly and the
     * first matching index wins; with no match pos stays 0, so the first row is selected.
     */
    public int indexOfGroupType(int type) {
        int i = AppController.guard;
        if (type == AppUtils.allChannelsGroupId && i == 0) {
            return 0;
        }
        int pos = type == AppUtils.favoritesGroupId ? 1 : 0;
        if (type == AppUtils.favoritesGroupId && i == 0) {
            return pos;
        }
        if (type == AppUtils.searchGroupId) {
            pos = 2;
            if (i == 0) {
                return pos;
            }
        }
        int i2 = 0;
        do {
            if (i2 >= getCount()) {
                break;
            }
            if (i != 0) {
                return pos;
            }
            // A null item is skipped rather than dereferenced.
            if (getItem(i2) != null && getItem(i2).getId() == type) {
                pos = i2;
                if (i == 0) {
                    break;
                }
            }
            i2++;
        } while (i == 0);
        return pos != -1 ? pos : 0;
    }

    @Override // android.widget.ArrayAdapter, android.widget.SpinnerAdapter
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    /**
     * Rebuilds a string by XORing each char with a key that cycles through five values by
     * position, then interns it; the passed array is changed in place.
     */
    private static String decrypt(char[] a) {
        int strLen = a.length;
        for (int i = 0; strLen > i; i++) {
            int mod = i % 5;
            int xi = mod == 0 ? 41 : mod == 1 ? 115 : mod == 2 ? 65 : mod == 3 ? 15 : 122;
            a[i] = (char) (a[i] ^ xi);
        }
        return new String(a).intern();
    }

    /**
     * A one-char input has its char XORed with 122 before it reaches decrypt; other lengths pass
     * through unchanged.
     */
    private static char[] toKeyChars(String s) {
        char[] a = s.toCharArray();
        if (a.length == 1) {
            a[0] = (char) (a[0] ^ 122);
        }
        return a;
    }
}
