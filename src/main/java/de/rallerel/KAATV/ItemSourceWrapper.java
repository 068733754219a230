/*
 * Adapts an ImageItem array to PieAdapter; a null array counts as empty, and getItem indexes
 * directly.
 */
package de.rallerel.KAATV;

final class ItemSourceWrapper implements PieAdapter
{
	
	private final ImageItem []	items;
	
	public ItemSourceWrapper (ImageItem [] sources)
	{
		items = sources;
	}
	
	@Override
	public int getCount ()
	{
		return ((items != null) ? items.length : 0);
	}
	
	@Override
	public PieItem getItem (int index)
	{
		return (items [index]);
	}
	
}
