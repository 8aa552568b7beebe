/*
 * MD5 of a string's UTF-8 bytes, as hex; the other three methods return exactly md5's result.
 */
package com.obdera.lib.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5：UTF-8字节的32位小写十六进制摘要，各接口的pkey签名与图片文件名都用它
 */
public class Md5Utils {

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The 16 digest bytes become 32 characters; masking with 0xff turns a negative
				// byte such as -1 into 255, printed as ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getMD5(String text) {
		return md5(text);
	}

	public static String md5Key(String text) {
		return md5(text);
	}

	public static String encode(String text) {
		return md5(text);
	}
}
