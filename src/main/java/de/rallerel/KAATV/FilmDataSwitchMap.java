/*
 * Only VOD_FILM_DATA gets a case number; every other request type maps to 0.
 */
package de.rallerel.KAATV;

// Switch map from RequestType constants to VodDialog.onResponse's case numbers: 1 film data
class FilmDataSwitchMap {
	static final int[] stateOrdinals = new int[RequestType.values().length];

	static {
		stateOrdinals[RequestType.VOD_FILM_DATA.ordinal()] = 1;
	}
}
