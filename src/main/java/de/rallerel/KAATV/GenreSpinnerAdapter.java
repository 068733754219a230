/*
 * Shows the list of film genres in a spinner. Each row is inflated from the vod_genres_spinner
 * layout and shows the entry's second value with its first letter in upper case. The closed
 * spinner and its drop-down list share one row builder, so both look the same. setGenres replaces
 * the adapter contents, and the constructor calls it with the starting list. The system service
 * name used for inflating is rebuilt once, at class load, by passing a constant through toXorChars
 * and then decodeChars.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class GenreSpinnerAdapter extends ArrayAdapter<ConfigEntry>{

	/**
	 * Built once when the class loads; getCustomView passes it to getSystemService and casts the
	 * result to LayoutInflater.
	 */
	private static final String serviceName = decodeChars(toXorChars(""));
	
	/**
	 * Referenz auf Context
	 */
	private Context context = null;
	
    public GenreSpinnerAdapter(Context context, ArrayList<ConfigEntry> groupList) {

    	// The parent adapter starts with no items and gets only the row layout id; the constructor
    	// then fills it through setGenres.
    	super(context, R.layout.vod_genres_spinner);
    	this.context = context;
        this.setGenres(groupList);
    }

	@Override
	public View getView (int pos, View convertView, ViewGroup parent){
       // The closed spinner uses the same row builder as the drop-down list, so the selected genre
       // looks like its row.
       return getCustomView(pos, convertView, parent);
	}

	public ConfigEntry getGenre(int pos){
		return getItem(pos);
	}

	public View getCustomView(int pos, View convertView, ViewGroup parent) {

		LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(serviceName); 
		
		View view = null;

		// Reuses a recycled row when Android offers one. Otherwise it inflates a new row with
		// attachToRoot false, because the spinner attaches the row itself.
		if (convertView == null){
			view = layoutInflater.inflate(R.layout.vod_genres_spinner, parent, false);
		}
		else{
			view = convertView;
		}

		ConfigEntry genre= getItem(pos);

		if (genre != null){   
			TextView tv = (TextView)view.findViewById(R.id.genre_name); 
			String name = genre.getSecondValue();
			// Only the first character is upper-cased and the rest is kept, so "drama" becomes
			// "Drama". An empty value skips this step and is shown empty.
			if (genre.getSecondValue().length() > 0)
				name = genre.getSecondValue().substring(0, 1).toUpperCase() + genre.getSecondValue().substring(1);
			tv.setText(name);
			// Padding is in raw pixels (5 at the sides, 7 at top and bottom), so it does not scale
			// with screen density.
			tv.setPadding(5, 7, 5, 7);
		}

        return view;
	}
	
	@Override
	public View getDropDownView (int pos, View convertView, ViewGroup parent){
        return getCustomView(pos, convertView, parent);
	}

    public void setGenres(ArrayList<ConfigEntry> groupList){
    	
    	// The old entries are removed first, so repeated calls replace the list instead of adding
    	// to it.
    	clear();
    	
        for (int index = 0; index < groupList.size(); index ++) {
        	ConfigEntry item = groupList.get(index);
        	this.add(item);

        	if (AppController.guard != 0)
        		break;
        }
    }

    private static String decodeChars(char [] value)
    {
        // XORs each char in place with a mask that repeats every five positions. For example,
        // index 7 gives 7 % 5 = 2 and so uses mask 33.
        for (int index = 0, count = value.length; count > index; ++index) {
            int mask = 0;
            switch (index % 5) {
            case 0x0:
                mask = 37;
                break;
            case 0x1:
                mask = 46;
                break;
            case 0x2:
                mask = 33;
                break;
            case 0x3:
                mask = 45;
                break;
            default:
                mask = 81;
                break;
            }
            value[index] ^= mask;
        }

        // The result is interned, so equal strings built this way share one instance.
        return new String(value).intern();
    }

    private static char [] toXorChars(String value){
    	
    	char [] chars = value.toCharArray();
    	
    	// Only a one-char input gets its single char XORed with 81. Longer or empty inputs come
    	// back as their plain char arrays.
    	if (chars.length == 1)
    		chars[0] = (char)(chars[0] ^ 81);
    	
    	return chars;
    }
}
