/*
 * Adapter that supplies channel tiles, each an icon and a name, to the archive activity's channel
 * gallery. At construction it filters the given list into its own list. Each kept channel goes
 * into that list as a new Channel built from the original. Later count, item and view requests are
 * answered from that list by position, and the position doubles as the item id.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.rallerel.KAATV.base.Channel;

import java.util.ArrayList;

class ChannelGalleryAdapter extends BaseAdapter {
   private Context context;
   private ArrayList<Channel> items = null;
   private DisplayImageOptions imageOptions;
   final ArchiveActivity activity;

   private ChannelGalleryAdapter(ArchiveActivity activity, Context context, ArrayList list) {
      int singleItemMode = AppController.guard;
      this.activity = activity;
      this.context = context;
      // resetViewBeforeLoading clears a reused icon before the new image arrives, so a recycled
      // row never briefly shows another channel's logo. cacheInMemory keeps decoded images for
      // reuse.
      this.imageOptions = (new DisplayImageOptions.Builder()).resetViewBeforeLoading().cacheInMemory().build();
      this.items = new ArrayList<>();
      int index = 0;

      while(index < list.size()) {
         Channel channel = (Channel)list.get(index);
         // With the option off and the channel selected, hidden is true. With the option on,
         // hidden is always false because of the leading negation. The bracketed second
         // isOptionEnabled call therefore never changes the outcome.
         boolean hidden = channel != null && !AppUtils.isOptionEnabled(context) && (channel.isSelected() || AppUtils.isOptionEnabled(context));
         // Only channels that are non-null, locked and not hidden are kept.
         if(channel != null && channel.isLocked() && !hidden) {
            this.items.add(new Channel(channel));
         }

         ++index;
         // When AppController.guard is nonzero the loop stops after the first list element, so at
         // most one channel is examined.
         if(singleItemMode != 0) {
            break;
         }
      }

   }

   ChannelGalleryAdapter(ArchiveActivity activity, Context context, ArrayList list, ArchiveLongClickListener listener) {
      this(activity, context, list);
   }

   @Override
   public int getCount() {
      return this.items.size();
   }

   @Override
   public Object getItem(int position) {
      return this.items.get(position);
   }

   @Override
   public long getItemId(int position) {
      return (long)position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      Channel channel = this.items.get(position);
      // A recycled convertView is reused as is. Only when none is supplied is channel_gallery_item
      // inflated with no parent.
      ViewGroup group = (ViewGroup)(convertView == null ? View.inflate(this.activity, R.layout.channel_gallery_item, null) : convertView);
      ImageView icon = (ImageView)group.findViewById(R.id.channel_icon);
      ImageLoader.getInstance().displayImage(channel.getFullUrl(), icon, this.imageOptions);
      ((TextView)group.findViewById(R.id.channel_name)).setText(channel.getName());
      return group;
   }
}
