/*
 * Handles a tap in the dialog's day list by storing the tapped Date on the owning
 * RewindDaysDialog, marking dayChosen, and cancelling the dialog.
 */
package de.rallerel.KAATV;

import android.view.View;
import android.widget.AdapterView;

class ItemClickHandler
  implements AdapterView.OnItemClickListener
{
  final RewindDaysDialog owner;

  ItemClickHandler(RewindDaysDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    DayAdapter adapter = (DayAdapter)RewindDaysDialog.getDaysList(owner).getAdapter();
    if (adapter != null)
      RewindDaysDialog.setSelectedDate(owner, adapter.getItem(position));
    // This is set even when the adapter is null and no date was stored.
    owner.dayChosen = true;
    owner.cancel();
  }
}
