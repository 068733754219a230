/*
 * Maps each RequestType ordinal to a case number; types not listed keep 0, which matches no case.
 */
package de.rallerel.KAATV;

// Switch map from RequestType constants to LoginActivity.onResponse's case numbers
class FavoritesRequestSwitchMap {
	static final int[] ordinals = new int[RequestType.values().length];

	static {
		ordinals[RequestType.LOGIN.ordinal()] = 1;
		ordinals[RequestType.FAVORITES_GET.ordinal()] = 2;
		ordinals[RequestType.LOGOUT.ordinal()] = 3;
	}
}
