/*
 * Adapts a list of ChannelDetails to grid cells inflated from vod_grid_item, each with a cover
 * image, a title and a genre text. A recycled view is reused when its tag is an ItemViewHolder;
 * otherwise a new cell is inflated and its holder attached. Covers load asynchronously through the
 * universal image loader with memory and disk caching and exact stretched scaling. An item that
 * isActive or isExpired is drawn as a paging cell: its cover is cleared, and its title shows a
 * page label instead of the description.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.rallerel.KAATV.base.ChannelDetails;

import java.util.ArrayList;

public class VodGridAdapter extends ArrayAdapter<ChannelDetails> {

    private Context context;

    private String prevLabel;

    private String nextLabel;

    private DisplayImageOptions imageOptions;

    /**
     * System service name passed to getSystemService in getView to obtain the LayoutInflater.
     */
    private static final String inflaterService = toString(toChars(""));

    public VodGridAdapter(Context context, ArrayList<ChannelDetails> filmList) {
        super(context, R.layout.vod_grid_item);
        // With guard at zero every film is added in order; a nonzero guard stops the loop after
        // the first one.
        int inserted = AppController.guard;
        this.context = context;
        // The page labels are read from resources once here and reused for every paging cell.
        prevLabel = context.getResources().getString(R.string.prev_page);
        nextLabel = context.getResources().getString(R.string.next_page);
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading().cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

        for (ChannelDetails film : filmList) {
            add(film);
            if (inserted != 0) {
                break;
            }
        }
    }

    // XORs each char with a key that repeats every five positions
    private static String toString(char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[pos] = (char) (key ^ chars[pos]);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0xd;
        }
        return chars;
    }

    /**
     * Copies getItem for each position into a new list, so changing the returned list does not
     * alter the adapter; a nonzero guard returns it empty.
     */
    public ArrayList<ChannelDetails> getItems() {
        int temp = AppController.guard;
        ArrayList<ChannelDetails> ch = new ArrayList<ChannelDetails>();
        for (int i = 0; i < getCount(); i++) {
            if (temp != 0) {
                break;
            }
            ch.add(getItem(i));
        }
        return ch;
    }

    /**
     * Clears first and then adds each film in order, so the grid shows only the new list; a
     * nonzero guard keeps just the first film.
     */
    public void setItems(ArrayList<ChannelDetails> filmList) {
        int play = AppController.guard;
        clear();
        for (ChannelDetails film : filmList) {
            add(film);
            if (play != 0) {
                break;
            }
        }
    }

    public void clearItems() {
        clear();
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View group;

        // A convertView whose tag is not an ItemViewHolder is discarded, and a fresh cell is
        // inflated.
        if ((view == null) || !(view.getTag() instanceof ItemViewHolder)) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(inflaterService);
            ItemViewHolder viewHolder = new ItemViewHolder();

            // Inflating with a null parent means the layout's root layout parameters are not
            // applied.
            group = inflater.inflate(R.layout.vod_grid_item, null);
            viewHolder.coverImage = (ImageView)group.findViewById(R.id.cover);
            viewHolder.titleText = (TextView)group.findViewById(R.id.title);
            viewHolder.genreText = (TextView)group.findViewById(R.id.genre);
            group.setTag(viewHolder);
            view = group;
        } else {
            group = view;
        }

        ChannelDetails item = getItem(position);
        int data = AppController.guard;
        getItemViewType(position);
        // A null item leaves the cell as it was inflated or recycled, keeping any earlier text.
        if (item != null) {
            final ItemViewHolder holder = (ItemViewHolder)group.getTag();
            if (holder.coverImage != null) {
                // Clearing the drawable stops a recycled cell from showing the cover of a film it
                // displayed before.
                if (item.isActive() || item.isExpired()) {
                    holder.coverImage.setImageDrawable(null);
                } else {
                    // resetViewBeforeLoading blanks the view while the image for buildRequestUrl
                    // loads; a nonzero guard clears the cover right after the request.
                    ImageLoader.getInstance().displayImage(item.buildRequestUrl(),
                                                           holder.coverImage,
                                                           imageOptions);
                    if (data != 0) {
                        holder.coverImage.setImageDrawable(null);
                    }
                }
            }
            if (holder.titleText != null) {
                // Film cells show the description. An isActive item shows prevLabel, and an
                // isExpired item that is not active shows nextLabel. A nonzero guard makes every
                // title nextLabel.
                if (!item.isActive() && !item.isExpired()) {
                    holder.titleText.setText(item.getDescription());
                }
                if (item.isActive() || item.isExpired() || data != 0) {
                    if (item.isActive()) {
                        holder.titleText.setText(prevLabel);
                        if (data != 0) {
                            holder.titleText.setText(nextLabel);
                        }
                    } else {
                        holder.titleText.setText(nextLabel);
                    }
                }
            }
            if (holder.genreText != null) {
                // The genre line is set from getLabel for every item, paging cells included.
                holder.genreText.setText(item.getLabel());
            }
        }
        return group;
    }
}
