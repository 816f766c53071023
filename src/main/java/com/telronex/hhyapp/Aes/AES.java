/*
 * Encrypts bytes with AES in ECB mode with PKCS5 padding under the fixed key in KEY, returning
 * Base64 text without line breaks.
 */
package com.telronex.hhyapp.Aes;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加密：AES，结果为 Base64 文本，服务器用同一密钥解密
 */
public class AES {

	private static final String KEY = "hhyapp-telronex!";

	public String encrypt(byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
			return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any cipher or encoding failure becomes an unchecked IllegalStateException, so
			// callers get no checked exception to handle.
			throw new IllegalStateException(e);
		}
	}
}
