/*
 * Maps each RequestType constant to a small case number, from LOGIN = 1 up to EPG_SEARCH = 28, in
 * a static array indexed by the constant's ordinal. A switch over order[type.ordinal()] can use
 * these numbers as its case labels. The table is filled once, when the class initialises. Any
 * constant that is not listed keeps the default 0 and so matches no numbered case.
 */
package de.rallerel.KAATV;

class RequestOrderMap {
	/**
	 * Sized by the count of RequestType constants, so every ordinal has a slot. Slots that are
	 * never assigned stay 0.
	 */
	static final int[] order = new int[RequestType.values().length];

	static {
		// Each assignment has its own try block. If a constant is absent at run time,
		// NoSuchFieldError is swallowed, that slot alone stays 0, and class initialisation still
		// finishes.
		try {
			// For example, the ordinal of LOGIN indexes the slot that receives case number 1.
			order[RequestType.LOGIN.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.CHANNEL_LIST.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.UPDATE_CHANNEL_LIST.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.CHANNEL_LIST_FULL.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.URL.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.FAVORITES_GET.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.FAVORITES_SET_CHANNEL.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.FAVORITES_REMOVE_CHANNEL.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.EPG_NEXT.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.EPG.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.LOGOUT.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.VOD_GENRES.ordinal()] = 12;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.VOD_LIST.ordinal()] = 13;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.VOD_FILM_URL.ordinal()] = 14;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.SETTINGS_GET_BITRATE.ordinal()] = 15;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.SETTINGS_GET_CACHING.ordinal()] = 16;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.SETTINGS_GET_STREAM_SERVER.ordinal()] = 17;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.SETTINGS_GET_TIMESHIFT.ordinal()] = 18;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.SETTINGS_GET_TIMEZONE.ordinal()] = 19;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.SETTINGS_SET_BITRATE.ordinal()] = 20;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.SETTINGS_SET_CACHING.ordinal()] = 21;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.SETTINGS_SET_STREAM_SERVER.ordinal()] = 22;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.SETTINGS_SET_TIMESHIFT.ordinal()] = 23;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.SETTINGS_SET_TIMEZONE.ordinal()] = 24;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.SETTINGS_SET_PARENT_CODE.ordinal()] = 25;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.SHOW_HIDE_CHANNEL.ordinal()] = 26;
		} catch (NoSuchFieldError e) {}
		try {
			order[RequestType.RESET_CHANNELS.ordinal()] = 27;
		} catch (NoSuchFieldError e) {}
		// 28 is the highest case number in the table.
		try {
			order[RequestType.EPG_SEARCH.ordinal()] = 28;
		} catch (NoSuchFieldError e) {}
	}
}
