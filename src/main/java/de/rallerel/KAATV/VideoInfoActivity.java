/*
 * An activity that shows the video_info layout without a title bar. It declares the controller
 * callback and the list click, selection and long-click listeners, but every method body is empty.
 * onItemLongClick returns false, so long clicks are not consumed and default handling goes on.
 * Nothing here registers this activity with AppController or with any list.
 */
package de.rallerel.KAATV;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

public class VideoInfoActivity extends Activity implements EpgListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener{

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to come before setContentView, because Android refuses window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_info);
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onResponse(ProgramsResult response) {
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false leaves the long click unconsumed.
		return false;
	}

}
