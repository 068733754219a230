/*
 * Activity that, once created, sets its layout and shows an AlertDialog. The dialog's title,
 * message and both button labels come from a static table of strings that are decoded when the
 * class loads. Each button gets its own listener class, which is handed this activity.
 */
package de.rallerel.KAATV;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class RewindDialog extends Activity {
	private final static String dialogTexts[] = { toString(toAdjustedChars("")), toString(toAdjustedChars("")), toString(toAdjustedChars("")), toString(toAdjustedChars("")) };

	/**
	 * Only a one-character input has its character XORed with 'e' before the main pass; longer
	 * input is left as is.
	 */
	private static char[] toAdjustedChars(String str) {
		char[] cc = str.toCharArray();
		if (cc.length == 1) cc[0] = (char) (cc[0] ^ 'e');
		return cc;
	}

	// XOR each character with a key that repeats every five characters
	private static String toString(char[] cc) {
		char cryptMaskPrimary = (char) 'e';
		int koeffLimit = cc.length;
		for (int i = 0; koeffLimit > i; ++i) {
			// The position modulo five picks the mask, so positions 0, 5 and 10 share a mask.
			char koeff = (char) (i % 5);
			char cryptMask;
			switch (koeff) {
			case 0:
				cryptMask = (char) 21;
				break;
			case 1:
				cryptMask = (char) 30;
				break;
			case 2:
				cryptMask = 'a';
				break;
			case 3:
				cryptMask = (char) 66;
				break;
			default:
				cryptMask = cryptMaskPrimary;
				break;
			}
			cc[i] = (char) (cc[i] ^ cryptMask);
		}
		// Interning makes equal decoded strings share one instance.
		return (new String(cc)).intern();
	}

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.rewind_dlg );

        //Show the confirmation dialog
        final AlertDialog.Builder dialog = new AlertDialog.Builder( this );

        // Table order: index 3 is the title, 2 the message, 0 the positive label and 1 the
        // negative label.
        dialog.setTitle( dialogTexts[3] );

        dialog.setMessage( dialogTexts[2] );

        dialog.setPositiveButton( dialogTexts[0],
        		new RewindDialogOkListener(this) );

        dialog.setNegativeButton( dialogTexts[1],
        		new RewindDialogCancelListener(this) );

        dialog.setIcon( R.drawable.icon );


        dialog.show();
    }
}
