package com.melsalia.track.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Stable ids for stored rows: the same text always gives the same id, on every device and run.
 */
public class HashUtils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * MD5 of the UTF-8 bytes as 32 lowercase hex characters; null is hashed as "null". For example
	 * hash("") gives "d41d8cd98f00b204e9800998ecf8427e".
	 */
	public static String hash(String text) {
		String input = String.valueOf(text);
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(input.getBytes(Charset.forName("UTF-8")));
			char[] out = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
			}
			return new String(out);
		} catch (Exception e) {
			// MD5 is always present; fall back to the String hash so an id is still returned.
			return Integer.toHexString(input.hashCode());
		}
	}
}
