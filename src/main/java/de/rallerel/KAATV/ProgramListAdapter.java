/*
 * setItems replaces the whole list, and getView binds each row through a ProgramViewHolder kept as
 * the view's tag, handing the item to the archive and remove buttons.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The favourite programmes' list: a row for each programme, with its channel, title and start, and
 * the buttons that open it in the archive and remove it.
 */
public class ProgramListAdapter extends ArrayAdapter<FavoriteProgram> {

	public ProgramListAdapter(Context context, ArrayList<FavoriteProgram> programs) {
		super(context, R.layout.fav_program_item);
		setItems(programs);
	}

	public void setItems(ArrayList<FavoriteProgram> programs) {
		// Clearing before adding leaves no rows from an earlier list.
		clear();
		addAll(programs);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProgramViewHolder holder;
		if (convertView == null) {
			// Inflated against the parent but not attached, so the row's layout parameters apply
			// while the list adds it itself.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.fav_program_item, parent, false);
			holder = new ProgramViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.channel);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.begin);
			holder.epgButton = (EpgButton) convertView.findViewById(R.id.epg_button);
			holder.removeButton = (RemoveButton) convertView.findViewById(R.id.remove_button);
			convertView.setTag(holder);
		} else {
			// A recycled view always carries a holder, since every inflated row gets one before it
			// is returned.
			holder = (ProgramViewHolder) convertView.getTag();
		}
		FavoriteProgram item = getItem(position);
		holder.nameView.setText(item.getChannelName());
		holder.titleView.setText(item.getTitle());
		// Start times are in seconds, hence the factor 1000; an unset start of -1 becomes -1000
		// ms, one second before the epoch, formatted short in the default locale.
		holder.subtitleView.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
				.format(new Date(item.getStartTime() * 1000L)));
		holder.epgButton.setProgram(item);
		holder.removeButton.setProgram(item);
		return convertView;
	}
}
