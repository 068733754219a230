/*
 * Builds, once at class load, an int array indexed by RequestType ordinal. Each listed constant
 * gets a case number from 1 to 22 in the order written here. Code that switches on a RequestType
 * can use ordinals[type.ordinal()] as the case label, e.g. EPG yields 7 and SHOW_HIDE_CHANNEL
 * yields 21. Any constant not listed keeps the default 0, which falls to a default branch.
 */
package de.rallerel.KAATV;

// Switch map from RequestType constants to case numbers
class RequestOrdinalMap {
   static final int[] ordinals;
   
   static {
      // Sized to the number of constants present at run time, so every ordinal() is a valid index.
      // Reordering the enum still works because positions are looked up rather than fixed.
      ordinals = new int[RequestType.values().length];

      try {
         // A constant missing at run time raises NoSuchFieldError. Catching it per entry lets the
         // remaining entries still be filled, leaving the missing slot at 0.
         ordinals[RequestType.LOGIN.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.LOGOUT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.CHANNEL_LIST.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.UPDATE_CHANNEL_LIST.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.CHANNEL_LIST_FULL.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.URL.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.EPG.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.EPG3.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.VOD_GENRES.ordinal()] = 9;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.VOD_LIST.ordinal()] = 10;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.VOD_FILM_DATA.ordinal()] = 11;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.EPG_NEXT.ordinal()] = 12;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.VOD_FILM_URL.ordinal()] = 13;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.SETTINGS_GET_BITRATE.ordinal()] = 14;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.SETTINGS_GET_CACHING.ordinal()] = 15;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.SETTINGS_GET_STREAM_SERVER.ordinal()] = 16;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.SETTINGS_GET_TIMESHIFT.ordinal()] = 17;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.SETTINGS_GET_TIMEZONE.ordinal()] = 18;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.FAVORITES_GET.ordinal()] = 19;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.RESET_CHANNELS.ordinal()] = 20;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[RequestType.SHOW_HIDE_CHANNEL.ordinal()] = 21;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // The highest case number, 22, belongs to EPG_SEARCH. A new entry would take 23.
         ordinals[RequestType.EPG_SEARCH.ordinal()] = 22;
      } catch (NoSuchFieldError e) {
         ;
      }

   }
}
