/*
 * Static wrappers around android.util.Log that write every message under one tag and are gated by
 * a single flag. The tag is computed once at class load. The flag starts false, so nothing is
 * logged until setEnabled(true) is called. Each wrapper returns Log's int result when enabled and
 * 0 otherwise.
 */
package de.rallerel.KAATV;

import android.util.Log;

public final class Logger {
   public static final String TAG;
   private static boolean enabled;

   static {
      TAG = decode(prepareKey(""));
      enabled = false;
   }

   /**
    * Private constructor, so no instances can be made and all use goes through the static methods.
    */
   private Logger() {
   }

   // XOR-decodes an obfuscated string with a five-char key
   private static String decode(char[] chars) {
      int length = chars.length;
      int index = 0;

      while(length > index) {
         byte key;
         // The key cycles by index % 5, e.g. index 9 takes the default case.
         switch(index % 5) {
         case 0:
            key = 4;
            break;
         case 1:
            key = 44;
            break;
         case 2:
            key = 65;
            break;
         case 3:
            key = 60;
            break;
         default:
            key = 78;
         }

         chars[index] = (char)(key ^ chars[index]);
         ++index;
      }

      return (new String(chars)).intern();
   }

   public static int debug(String message) {
      // When disabled, Log is not called and 0 is returned, but the caller has already built the
      // message string.
      return enabled?Log.d(TAG, message):0;
   }

   public static int debug(String message, Throwable error) {
      return enabled?Log.d(TAG, message, error):0;
   }

   public static int error(String message) {
      return enabled?Log.e(TAG, message):0;
   }

   public static int error(String message, Throwable error) {
      return enabled?Log.e(TAG, message, error):0;
   }

   public static int info(String message) {
      return enabled?Log.i(TAG, message):0;
   }

   public static int info(String message, Throwable error) {
      return enabled?Log.i(TAG, message, error):0;
   }

   private static char[] prepareKey(String text) {
      char[] chars = text.toCharArray();
      // Only a one-character input is pre-XORed with 78. Other lengths are returned unchanged.
      if(chars.length == 1) {
         char first = chars[0];
         chars[0] = (char)(first ^ 78);
      }

      return chars;
   }

   /**
    * The flag is global and affects every later call from anywhere in the app.
    */
   public static void setEnabled(boolean value) {
      enabled = value;
   }

   public static int verbose(String message) {
      return enabled?Log.v(TAG, message):0;
   }

   public static int verbose(String message, Throwable error) {
      return enabled?Log.v(TAG, message, error):0;
   }

   public static int warn(String message) {
      return enabled?Log.w(TAG, message):0;
   }

   public static int warn(String message, Throwable error) {
      return enabled?Log.w(TAG, message, error):0;
   }
}
