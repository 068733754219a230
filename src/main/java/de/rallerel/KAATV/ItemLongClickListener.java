/*
 * Long-click listener for archive program items that keeps its adapter but never consumes the
 * click.
 */
package de.rallerel.KAATV;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener
{
	
	final ArchiveProgramAdapter adapter;
	
	ItemLongClickListener (ArchiveProgramAdapter value)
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
