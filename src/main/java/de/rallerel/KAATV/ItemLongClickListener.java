package de.rallerel.KAATV;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener
{
	
	final ProgramListAdapter2 adapter;
	
	ItemLongClickListener (ProgramListAdapter2 value)
	{
		adapter = value;
	}
	
	// Long clicks are not consumed
	@Override
	public boolean onLongClick (View view)
	{
		return (false);
	}
	
}
