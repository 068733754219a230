/*
 * Handles taps in the channel gallery by looking the tapped position up in the gallery's own
 * adapter, not the parent argument, and hands any non-null Channel to onChannelSelected.
 */
package de.rallerel.KAATV;

import android.view.View;
import android.widget.AdapterView;

import de.rallerel.KAATV.base.Channel;

class ArchiveItemClickListener implements AdapterView.OnItemClickListener {
   final ArchiveActivity activity;

   ArchiveItemClickListener(ArchiveActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Channel item = (Channel)ArchiveActivity.getChannelGallery(this.activity).getAdapter().getItem(position);
      // A null item at that position is ignored and no selection is made.
      if(item != null) {
         this.activity.onChannelSelected(item);
      }

   }
}
