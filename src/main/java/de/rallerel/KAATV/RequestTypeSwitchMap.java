/*
 * Filled once by the static initializer when the class is first used. The array has one slot per
 * RequestType and is indexed by ordinal, so constants not listed keep 0, which none of the listed
 * cases use.
 */
package de.rallerel.KAATV;

// Switch map from RequestType constants to ChannelsActivity.onResponse's case numbers
class RequestTypeSwitchMap {
	static final int[] ordinalMap = new int[RequestType.values().length];

	static {
		ordinalMap[RequestType.FAVORITES_REMOVE_CHANNEL.ordinal()] = 1;
		ordinalMap[RequestType.FAVORITES_SET_CHANNEL.ordinal()] = 2;
		ordinalMap[RequestType.CHANNEL_LIST.ordinal()] = 3;
		ordinalMap[RequestType.UPDATE_CHANNEL_LIST.ordinal()] = 4;
		ordinalMap[RequestType.URL.ordinal()] = 5;
		ordinalMap[RequestType.EPG_SEARCH.ordinal()] = 6;
		ordinalMap[RequestType.EPG_NEXT.ordinal()] = 7;
	}
}
