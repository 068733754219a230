package de.rallerel.KAATV;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutActivity extends Activity {

	private TextView copyrightText;
		
	// strings for decryption; the third entry is never filled
	private static final String[] strings;

	static {
		// The entries are built once, at class load. In `onCreate`, `strings[0]` gets the app name
		// and version as format arguments, and `strings[1]` gets a label and a value.
		String[] decoded = new String[3];
		decoded[0] = decryptString(toCharBuffer(""));
		decoded[1] = decryptString(toCharBuffer(""));
		strings = decoded;
	}

    // one-char-based application-specific string 
    // decoder
    private static String decryptString(char[] input) {
		// Each character is XOR-ed in place with a key that repeats every five positions. For
		// example, index 7 gives 7 % 5 = 2, so key 96. The caller's array is overwritten.
		int n = input.length;
		for (int i = 0; n > i; i++) {
		    char c = input[i];
		    int m = 0;
		    switch (i % 5) {
		    case 0: m = 31; break;
		    case 1: m = 94; break;
		    case 2: m = 96; break;
		    case 3: m = 117; break;
		    case 4:
		    default: m = 95; break;
		    }
		    c ^= (char)m;
		    input[i] = c;
		}
		// Interning makes equal results share one `String` instance.
		return(new String(input).intern());
    }

	 // convert s to char array
    private static char[] toCharBuffer(String s) {
		// `toCharArray` returns a new array, so the in-place XOR in `decryptString` never touches
		// `s`.
		char[] original = s.toCharArray();

		// strings shorter than two chars get their first char xor-ed here
		if (original.length == 1)
		    original[0] ^= (char)0x5f;
		return(original);
    }
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// This must run before `setContentView`, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_layout);

		copyrightText = (TextView) findViewById(R.id.copyright_text);
		copyrightText.setText(strings[2]);
		
		// get version string
		TextView text = (TextView)findViewById(R.id.prgName);
		// Only this lookup is null-checked. The later rows need their views to be present in
		// `about_layout`.
		if (null != text) {
			String version = ""; 
			// If the package lookup fails, the exception is swallowed and the version stays an
			// empty string.
			try {
				version = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {			
			} 
			text.setText(String.format(strings[0], getResources().getString(R.string.app_name), version));
		}
		
		text = (TextView)findViewById(R.id.wndUserID);
		// Each row pairs a label from the resources with a value read from the `AppController`
		// singleton.
		text.setText(String.format(strings[1], getResources().getString(R.string.user_id), AppController.getInstance().getLogin()));

		text = (TextView)findViewById(R.id.wndPacketName);
		text.setText(String.format(strings[1], getResources().getString(R.string.packet_name), AppController.getInstance().getPacketName()));

		text = (TextView)findViewById(R.id.wndExpired);
		text.setText(String.format(strings[1], getResources().getString(R.string.packet_valid), AppController.getInstance().getPacketValid()));
		
		ImageView logo = (ImageView)findViewById(R.id.logo);
		
		if (null != logo) {	
			logo.setOnClickListener(new AboutLinkClickListener(this));
		}

		text = (TextView)findViewById(R.id.copyright_text);
		// `LinkMovementMethod` makes links inside the text clickable. The same view also gets a
		// share click listener.
		text.setMovementMethod(LinkMovementMethod.getInstance());
		text.setOnClickListener(new ShareClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly; it opens an `AboutExitDialog` titled with the exit
		// string.
		new AboutExitDialog(this, this, R.string.exit).show();
	}
}
