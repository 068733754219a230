/*
 * Check-change listener bound to a ChannelsActivity. Its onCheckedChanged body is empty, so
 * toggling the button runs nothing here.
 */
package de.rallerel.KAATV;

import android.widget.CompoundButton;

class ChannelsCheckListener implements CompoundButton.OnCheckedChangeListener {
   final ChannelsActivity activity;

   ChannelsCheckListener(ChannelsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
   }
}
