package com.lorravia.uo.wxapi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests for the WeChat pay requests: the MD5 of the sign string (WeChat's "MD5" sign
 * type) and of the random nonce.
 */
public final class Digests {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
			'a', 'b', 'c', 'd', 'e', 'f' };

	private Digests() {
	}

	/**
	 * The MD5 digest of the bytes as 32 lower-case hex digits, or null when the bytes are null.
	 * Callers that sign upper-case it, as WeChat expects.
	 */
	public static String hexDigest(byte[] buffer) {
		if (buffer == null) {
			return null;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(buffer);
			byte[] md = digest.digest();
			// MD5 gives 16 bytes, so the result is always 32 characters.
			char[] out = new char[md.length * 2];
			int k = 0;
			for (byte b : md) {
				// High nibble first. The mask drops the sign bits that >>> keeps for a negative
				// byte: (byte) 0xAB widens to 0xFFFFFFAB, and >>> 4 then & 0xf gives 0xA, so 'a'
				// then 'b'.
				out[k++] = HEX_DIGITS[(b >>> 4) & 0xf];
				out[k++] = HEX_DIGITS[b & 0xf];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform has MD5.
			throw new IllegalStateException(e);
		}
	}
}
