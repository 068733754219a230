/*
 * Indexed by RequestType ordinal and filled once on first use; every request other than the three
 * video-on-demand ones keeps 0.
 */
package de.rallerel.KAATV;

// Switch map from RequestType constants to VODActivity.onResponse's case numbers: 1 genres, 2 film list, 3 film URL
class SourceOrderMap {
	static final int[] sourceOrder = new int[RequestType.values().length];

	static {
		sourceOrder[RequestType.VOD_GENRES.ordinal()] = 1;
		sourceOrder[RequestType.VOD_LIST.ordinal()] = 2;
		sourceOrder[RequestType.VOD_FILM_URL.ordinal()] = 3;
	}
}
