package de.rallerel.KAATV;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ActionMenu adapter;
    final int groupPosition;
    final int childPosition;

    ItemClickListener(ActionMenu adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        if (ActionMenu.getListener(adapter) != null) {
            ActionMenu.getListener(adapter).onProgramSelected(adapter, groupPosition, childPosition);
        }
        if (!adapter.getGroup(groupPosition).isEnabled()) {
            ActionMenu.setExpanded(adapter, true);
            adapter.refresh();
        }
    }
}
