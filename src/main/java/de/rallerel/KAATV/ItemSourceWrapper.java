package de.rallerel.KAATV;

final class ItemSourceWrapper implements ChannelList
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
	public ChannelImageSource getChannel (int index)
	{
		return (items [index]);
	}
	
}
