package de.rallerel.KAATV;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a favourite row's views so they are looked up once per inflated row; ProgramListAdapter
 * fills all but iconView and rootView.
 */
public class ProgramViewHolder {
   public TextView titleView;
   public ImageView iconView;
   public View rootView;
   public TextView subtitleView;
   public TextView nameView;
   public EpgButton epgButton;
   public RemoveButton removeButton;
}
