/*
 * Adapts a list of ChannelDetails to rows inflated from vod_item_tmp, each with a poster, name,
 * genre, description and year text plus a VODDetailsButton. A recycled view is reused when its tag
 * is a VODViewHolder. Each bind loads the poster through the universal image loader, fills the
 * text views in white from the item's getters, and hands the item to the details button. The
 * formats entries are built once at class load by toChars and toString.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.rallerel.KAATV.base.ChannelDetails;

import java.util.ArrayList;

public class VodListAdapter extends ArrayAdapter<ChannelDetails> {

    private Context context = null;

    private String releaseDateLabel;

    private DisplayImageOptions imageOptions;

    /**
     * Index 0 formats the name from description and summary, index 1 formats the year line from
     * releaseDateLabel and the thumbnail value, and index 2 is the inflater service name.
     */
    private static final String formats[] = {
        toString(toChars("")),
        toString(toChars("")),
        toString(toChars(""))
    };

    public VodListAdapter(Context activity, ArrayList<ChannelDetails> filmList) {
        super(activity, R.layout.vod_item_tmp);
        context = activity;

        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading().cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        // The release-date label is read once here and reused for every row.
        releaseDateLabel = context.getString(R.string.vod_release_date);
        // The adapter starts with exactly the passed list, because setItems clears before adding.
        setItems(filmList);
    }

    // XORs each char with a key that repeats every five positions
    private static String toString(char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[pos] = (char) (key ^ chars[pos]);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            // A one-char input is XORed with 0x7e, the key toString uses for position 4, before
            // toString XORs it again with 8.
            chars[0] ^= 0x7e;
        }
        return chars;
    }

    /**
     * Returns getItem(pos) as is; a position outside the list throws from the underlying list.
     */
    public ChannelDetails itemAt(int pos) {
        return getItem(pos);
    }

    public void setItems(ArrayList<ChannelDetails> channels) {
        // With guard at zero every channel is added in order; a nonzero guard keeps only the
        // first.
        int page = AppController.guard;
        clear();
        for (ChannelDetails channel : channels) {
            add(channel);
            if (page != 0) {
                break;
            }
        }

    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        VODViewHolder holder = null;
        View result;
        int selected = AppController.guard;
        String total;

        // Any convertView without a VODViewHolder tag is replaced by a freshly inflated row.
        if ((convertView == null) || !(convertView.getTag() instanceof VODViewHolder)) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(formats[2]);
            holder = new VODViewHolder();
            result = inflater.inflate(R.layout.vod_item_tmp, null);
            holder.poster = (ImageView)result.findViewById(R.id.cover);
            holder.name = (TextView)result.findViewById(R.id.name);
            holder.genre = (TextView)result.findViewById(R.id.genre);
            holder.description = (TextView)result.findViewById(R.id.description);
            holder.year = (TextView)result.findViewById(R.id.year);
            holder.detailsButton = (VODDetailsButton)result.findViewById(R.id.vod_details_button);
            result.setTag(holder);
        } else {
            holder = (VODViewHolder)convertView.getTag();
            result = convertView;
        }

        ChannelDetails channel = getItem(pos);
        if (channel != null) {
            // resetViewBeforeLoading blanks a recycled poster while the image for this row loads.
            if (holder.poster != null) {
                ImageLoader.getInstance().displayImage(channel.buildRequestUrl(),
                                                       holder.poster, imageOptions);
            }
            if (holder.name != null) {
                // Each text view is set to white on every bind, so recycled rows carry no other
                // color.
                holder.name.setTextColor(Color.WHITE);
                final String summary = channel.getSummary();
                final String description = channel.getDescription();
                // getSummary must not be null here. A non-empty summary is combined with the
                // description through formats[0], and an empty one leaves the description alone.
                if (!summary.equals("")) {
                    total = String.format(formats[0], description, summary);
                    holder.name.setText(total);
                    // A nonzero guard replaces the formatted name with the plain description.
                    if (selected != 0) {
                        holder.name.setText(description);
                    }
                } else {
                    holder.name.setText(description);
                }
            }
            if (holder.genre != null) {
                holder.genre.setTextColor(Color.WHITE);
                final String label = channel.getLabel();
                holder.genre.setText(label);
            }
            if (holder.description != null) {
                holder.description.setTextColor(Color.WHITE);
                // The description view is filled from getLink, and the year view below is filled
                // from getThumbnail through formats[1].
                final String link = channel.getLink();
                holder.description.setText(link);
            }
            if (holder.year != null) {
                final String thumbnail = channel.getThumbnail();
                holder.year.setTextColor(Color.WHITE);
                // total is reused here, so any value it took in the name branch is overwritten.
                total = String.format(formats[1], releaseDateLabel, thumbnail);
                holder.year.setText(total);
            }
            VODDetailsButton detailsButton = holder.detailsButton;
            if (detailsButton != null) {
                // The button receives this row's item on every bind, so a recycled button refers
                // to the current film.
                detailsButton.setFilm(channel);
            }
        }

        return result;
    }
}
