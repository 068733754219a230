package de.rallerel.KAATV;

import android.view.View;
import android.widget.AdapterView;

class ItemClickHandler
  implements AdapterView.OnItemClickListener
{
  final RewindDaysDialog owner;

  ItemClickHandler(RewindDaysDialog paramArchiveDialog)
  {
    owner = paramArchiveDialog;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    DayAdapter localDayAdapter = (DayAdapter)RewindDaysDialog.getDaysList(owner).getAdapter();
    if (localDayAdapter != null)
      RewindDaysDialog.setSelectedDate(owner, localDayAdapter.getItem(paramInt));
    owner.dayChosen = true;
    owner.cancel();
  }
}
