package com.sydanex.utils;

import java.security.MessageDigest;

public class MD5Encoder {

	/**
	 * MD5摘要
	 *
	 * @param str
	 * @return 16字节的摘要
	 * @throws Exception
	 */
	public static byte[] encodeTobytes(String str) throws Exception {
		// Encodes the text as UTF-8 first, so the same text always gives the same 16 bytes.
		return MessageDigest.getInstance("MD5").digest(str.getBytes("utf-8"));
	}
}
