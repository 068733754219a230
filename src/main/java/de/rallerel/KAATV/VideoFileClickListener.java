/*
 * Handles a tap on a VodDialog's episode list. It looks up the tapped ProgramInfo in the
 * VideoFileAdapter behind the list's header wrapper, records it as the dialog's selected item,
 * marks a file as chosen and cancels the dialog. An item that cannot be found, or a nonzero
 * AppController.guard, shows the message toast and leaves the dialog open.
 */
package de.rallerel.KAATV;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import de.rallerel.KAATV.base.ProgramInfo;

class VideoFileClickListener implements AdapterView.OnItemClickListener
{
	
	final VodDialog									owner;
	
	/**
	 * Built once at class load through splitChars, then decode.
	 */
	private static final String	message	= decode (splitChars (""));
	/**
	 * Overwrites the array in place, XOR-ing each char with one of five fixed values picked by
	 * index modulo 5, and interns the result.
	 */
	private static String decode (char [] chars)
	{
		int length = chars.length;
		
		for (int index = 0; index < length; ++index)
		{
			char chr = chars [index];
			int key;
			
			switch (index % 5)
			{
			case 0:
				key = 38;
				break;
			
			case 1:
				key = 42;
				break;
			
			case 2:
				key = 121;
				break;
			
			case 3:
				key = 47;
				break;
			
			default:
				key = 34;
				break;
			}
			
			chr ^= (char) (key);
			chars [index] = chr;
		}
		
		return (new String (chars).intern ());
	}
	private static char [] splitChars (String str)
	{
		char [] chars = str.toCharArray ();
		
		if (chars.length == 1)
		{
			char chr = chars [0];
			
			chr ^= (char) 34;
			chars [0] = chr;
		}
		
		return (chars);
	}
	
	
	VideoFileClickListener (VodDialog value)
	{
		owner = value;
	}
	
	@Override
	public void onItemClick (AdapterView <?> parent, View view, int position, long id)
	{
		HeaderViewListAdapter adapter =
			(HeaderViewListAdapter) (VodDialog.getEpisodesList (owner).getAdapter ());
		VideoFileAdapter vfadapter = (VideoFileAdapter) (adapter.getWrappedAdapter ());
		
		if (vfadapter != null)
		{
			// Positions count header rows too, so subtracting one maps the tap to the wrapped
			// adapter's index when one header sits above it: tapping position 1 reads item 0.
			ProgramInfo program = vfadapter.getItem (position - 1);
			
			if (program == null)
			{
				AppUtils.showTextToast (owner.getContext (), message, Toast.LENGTH_LONG);
				return;
			}
			
			VodDialog.setSelectedItem (owner, program);
			// The selection is already stored at this point, but the dialog stays open and
			// fileChosen stays unset.
			if (AppController.guard != 0)
			{
				AppUtils.showTextToast (owner.getContext (), message, Toast.LENGTH_LONG);
				return;
			}
		}
		
		// Also reached when there is no wrapped adapter. The flag is set before cancel(), so it is
		// already true while the cancellation runs.
		owner.fileChosen = true;
		owner.cancel ();
	}
}
