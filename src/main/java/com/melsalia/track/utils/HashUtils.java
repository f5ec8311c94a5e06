package com.melsalia.track.utils;

import com.melsalia.utils.crypto.MD5;

/**
 * Stable ids for stored rows: the same text always gives the same id, on every device and run.
 */
public class HashUtils {

	/**
	 * MD5 of the UTF-8 bytes as 32 lowercase hex characters; null is hashed as "null".
	 */
	public static String hash(String text) {
		return MD5.encode(String.valueOf(text));
	}
}
