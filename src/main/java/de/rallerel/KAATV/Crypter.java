package de.rallerel.KAATV;

import android.util.Base64;

import java.io.IOException;

/* Base64 for AppUtils' encoded strings, handed on to android.util.Base64 */
final class Crypter {

	static byte[] decode(String text) throws IOException {
		try {
			return Base64.decode(text, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}

	static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
