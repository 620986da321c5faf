package com.allavel.common.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Codec of the login, favourites and complaint payloads exchanged with the app's server.
 * Scheme: encode = Base64 (standard alphabet, with padding, no line breaks) of the UTF-8 bytes of
 * the text; decode is the reverse. The server encodes its replies and decodes requests the same way.
 */
public final class PayloadEncoder {

	private static final String CHARSET = "UTF-8";

	private PayloadEncoder() {
	}

	public static String encode(String text) {
		try {
			// NO_WRAP keeps a long payload on one line; DEFAULT would insert line breaks every 76
			// characters.
			return Base64.encodeToString(text.getBytes(CHARSET), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this is not reached in practice.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Characters outside the Base64 alphabet (line breaks, spaces) are skipped.
	 */
	public static String decode(String text) {
		try {
			// Android's Base64.decode throws IllegalArgumentException for malformed input such as
			// bad padding. That exception is not caught here.
			return new String(Base64.decode(text, Base64.DEFAULT), CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
