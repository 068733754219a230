/*
 * Holds two string values read from a JSON object under two keys that are built once when the
 * class loads. Both values start as empty strings, and a key that is absent leaves its value
 * unchanged. Setters allow either value to be replaced afterwards.
 */
package de.rallerel.KAATV;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigEntry {
   private static final String[] keys;
   private String secondValue = "";
   private String firstValue = "";
   
   static {
      // Index 0 is the key for firstValue and index 1 the key for secondValue.
      keys = new String[]{decode(prepareKey("")), decode(prepareKey(""))};
   }

   public ConfigEntry() {
      this.secondValue = "";
      this.firstValue = "";
   }

   /**
    * Any JSONException is caught and printed and never reaches the caller. If the first key reads
    * fine and the second fails, firstValue keeps what was read.
    */
   public ConfigEntry(JSONObject object) {
      try {
         if(object.has(keys[0])) {
            this.firstValue = object.getString(keys[0]);
         }

         try {
            if(object.has(keys[1])) {
               this.secondValue = object.getString(keys[1]);
            }
         } catch (JSONException e) {
            // Rethrowing hands the error to the outer handler, which catches and prints it.
            throw e;
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   // XOR-decodes an obfuscated string with a five-char key
   private static String decode(char[] chars) {
      int length = chars.length;
      int index = 0;

      while(length > index) {
         byte key;
         // The key repeats every five characters, e.g. index 7 uses case 2 because 7 % 5 = 2.
         switch(index % 5) {
         case 0:
            key = 109;
            break;
         case 1:
            key = 112;
            break;
         case 2:
            key = 80;
            break;
         case 3:
            key = 82;
            break;
         default:
            key = 117;
         }

         chars[index] = (char)(key ^ chars[index]);
         ++index;
      }

      // intern() makes equal results share one String instance.
      return (new String(chars)).intern();
   }

   private static char[] prepareKey(String text) {
      char[] chars = text.toCharArray();
      // Only a one-character input is pre-XORed with 117. Longer or empty inputs pass through
      // unchanged.
      if(chars.length == 1) {
         char first = chars[0];
         chars[0] = (char)(first ^ 117);
      }

      return chars;
   }

   public String getSecondValue() {
      return this.secondValue;
   }

   public void setSecondValue(String secondValue) {
      this.secondValue = secondValue;
   }

   public String getFirstValue() {
      return this.firstValue;
   }

   public void setFirstValue(String firstValue) {
      this.firstValue = firstValue;
   }
}
