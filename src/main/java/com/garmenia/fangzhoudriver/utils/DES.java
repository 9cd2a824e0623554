/*
 * Encrypts a string with DES in ECB mode with PKCS5 padding and returns Base64 without line
 * breaks. A key shorter than 8 UTF-8 bytes throws, and every failure propagates to the caller.
 * Padding always adds at least one byte, so 8 bytes of input encrypt to 16.
 */
package com.garmenia.fangzhoudriver.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DES {
	/** DES/ECB/PKCS5Padding，密钥取前8字节，结果 Base64 */
	public static String encryptDES(String encryptString, String encryptKey) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(encryptKey.getBytes("UTF-8"))));
		return Base64.encodeToString(cipher.doFinal(encryptString.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
