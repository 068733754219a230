package de.rallerel.KAATV;

import android.view.View;
import android.widget.AdapterView;

class ItemClickHandler
  implements AdapterView.OnItemClickListener
{
  final ArchiveDialog owner;

  ItemClickHandler(ArchiveDialog paramArchiveDialog)
  {
    owner = paramArchiveDialog;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    DayAdapter localDayAdapter = (DayAdapter)ArchiveDialog.getDaysList(owner).getAdapter();
    if (localDayAdapter != null)
      ArchiveDialog.setSelectedDate(owner, localDayAdapter.getItem(paramInt));
    owner.dayChosen = true;
    owner.cancel();
  }
}
