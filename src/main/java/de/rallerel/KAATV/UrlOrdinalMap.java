/*
 * Switch lookup table in which only RequestType.URL maps to case 1, and every other ordinal maps
 * to 0.
 */
package de.rallerel.KAATV;

class UrlOrdinalMap {
   static final int[] ordinals;
   
   static {
      ordinals = new int[RequestType.values().length];

      try {
         ordinals[RequestType.URL.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

   }
}
