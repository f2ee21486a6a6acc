/*
 * Produces lowercase hex MD5 and SHA-1 digests of UTF-8 text through one shared helper, plus a
 * Base64 encoding of UTF-8 text without line breaks.
 */
package com.rennenex.sdk.utils;

import android.util.Base64;

import java.security.MessageDigest;

/**摘要和编码: 结果用作缓存键、文件名和AES向量
 */
public class CryptoUtils {

	// MD5, 32位小写十六进制
	public static String hash(String text) {
		return hex("MD5", text);
	}

	// SHA-1, 40位小写十六进制
	public static String digest(String text) {
		return hex("SHA-1", text);
	}

	// 登录密码的传输编码
	public static String encode(String text) {
		return Base64.encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	private static String hex(String algorithm, String text) {
		try {
			// Null text digests as the empty string, and any missing algorithm or encoding is
			// rethrown as IllegalStateException.
			byte[] bytes = MessageDigest.getInstance(algorithm).digest((text == null ? "" : text).getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking yields 0 to 255, so each byte prints as exactly two digits; for example,
				// 10 becomes 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
