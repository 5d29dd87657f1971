/*
 * Hashes the UTF-8 bytes of a string with MessageDigest MD5 and returns the digest as 32 lowercase
 * hex digits.
 */
package com.welteria.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

	/** UTF-8 字节的 MD5，小写十六进制 */
	public static String MD5Encrypt(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
