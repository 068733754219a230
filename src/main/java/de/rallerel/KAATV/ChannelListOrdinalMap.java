/*
 * Switch lookup table indexed by RequestType ordinal. CHANNEL_LIST_FULL gives case 1,
 * RESET_CHANNELS gives case 2, and every other constant stays 0.
 */
package de.rallerel.KAATV;

class ChannelListOrdinalMap {
   static final int[] ordinals;
   
   static {
      ordinals = new int[RequestType.values().length];

      try {
         ordinals[RequestType.CHANNEL_LIST_FULL.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.RESET_CHANNELS.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

   }
}
