/*
 * Switch lookup table in which only RequestType.LOGIN maps to case 1, and every other ordinal maps
 * to 0.
 */
package de.rallerel.KAATV;

class LoginOrdinalMap {
   static final int[] ordinals;
   
   static {
      ordinals = new int[RequestType.values().length];

      try {
         ordinals[RequestType.LOGIN.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

   }
}
