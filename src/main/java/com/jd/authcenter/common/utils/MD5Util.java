/*
 * Gives the MD5 digest of a string as lowercase hex.
 */
package com.jd.authcenter.common.utils;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5Util {
	public static String md5Hex(String text){
		return DigestUtils.md5Hex(text);
	}
}
