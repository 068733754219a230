/*
 * Dialog builder for an exit confirmation with OK and Cancel buttons. The builder registers itself
 * as the click listener for both buttons. Subclasses supply the action through onConfirm. The
 * constructor fetches a LayoutInflater via getSystemService, using a service name decoded once at
 * class load, and places the exit layout in the dialog body. A subclass only has to build the
 * builder and show it.
 */
package de.rallerel.KAATV;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

public abstract class ConfirmExitDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {
   private static final String inflaterService;
   private Context context;

   static {
      inflaterService = decode(prepareKey(""));
   }

   public ConfirmExitDialog(Context context, int titleId) {
      super(context);
      this.context = context;
      // The result of getSystemService is cast to LayoutInflater, so the decoded name must resolve
      // to an inflater service or the cast fails.
      LayoutInflater inflater = (LayoutInflater)context.getSystemService(inflaterService);
      this.setTitle(titleId);
      this.setIcon(R.drawable.question);
      // Inflated with a null parent, so the view is attached only when the dialog places it.
      this.setView(inflater.inflate(R.layout.exit, null));
      this.setPositiveButton(android.R.string.ok, this);
      this.setNegativeButton(android.R.string.cancel, this);
   }

   // XOR-decodes an obfuscated string with a five-char key
   private static String decode(char[] chars) {
      int length = chars.length;
      int index = 0;

      while(length > index) {
         byte key;
         // The key cycles by index % 5, e.g. index 6 takes case 1.
         switch(index % 5) {
         case 0:
            key = 15;
            break;
         case 1:
            key = 116;
            break;
         case 2:
            key = 74;
            break;
         case 3:
            key = 117;
            break;
         default:
            key = 33;
         }

         chars[index] = (char)(key ^ chars[index]);
         ++index;
      }

      return (new String(chars)).intern();
   }

   /**
    * Public and non-final, so a subclass can override what dismissal does on the negative path.
    */
   public void dismissDialog(DialogInterface dialog) {
      dialog.dismiss();
   }

   public abstract void onConfirm();

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // OK runs onConfirm before dismissing, so the confirm action sees the dialog still open.
      // When AppController.guard is nonzero, control falls through and dismissDialog runs as well.
      // Any other button goes straight to dismissDialog.
      if(which == DialogInterface.BUTTON_POSITIVE) {
         this.onConfirm();
         dialog.dismiss();
         if(AppController.guard == 0) {
            return;
         }
      }

      this.dismissDialog(dialog);
   }

   private static char[] prepareKey(String text) {
      char[] chars = text.toCharArray();
      // Only a one-character input is pre-XORed with 33. Other lengths are returned unchanged.
      if(chars.length == 1) {
         char first = chars[0];
         chars[0] = (char)(first ^ 33);
      }

      return chars;
   }
}
