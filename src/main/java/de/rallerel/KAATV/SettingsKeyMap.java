/*
 * One slot per RequestType, indexed by ordinal and filled when the class is first used. Only the
 * five settings-reading requests get nonzero case numbers; every other constant stays 0.
 */
package de.rallerel.KAATV;

// Switch map from RequestType constants to Settings.onResponse's case numbers; each case requests the next list
class SettingsKeyMap {
	static final int[] ordinals = new int[RequestType.values().length];

	static {
		ordinals[RequestType.SETTINGS_GET_STREAM_SERVER.ordinal()] = 1;
		ordinals[RequestType.SETTINGS_GET_CACHING.ordinal()] = 2;
		ordinals[RequestType.SETTINGS_GET_TIMESHIFT.ordinal()] = 3;
		ordinals[RequestType.SETTINGS_GET_BITRATE.ordinal()] = 4;
		ordinals[RequestType.SETTINGS_GET_TIMEZONE.ordinal()] = 5;
	}
}
