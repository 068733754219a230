/*
 * Switch lookup table mapping RequestType.EPG to case 1 and RequestType.URL to case 2. All other
 * ordinals stay 0.
 */
package de.rallerel.KAATV;

class SourceOrdinalMap {
   static final int[] ordinals;
   
   static {
      ordinals = new int[RequestType.values().length];

      try {
         ordinals[RequestType.EPG.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.URL.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

   }
}
