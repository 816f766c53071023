/*
 * Turns a password into its UTF-8 bytes and returns what the AES helper's encrypt produces for
 * them, using a new AES instance on every call.
 */
package com.telronex.hhyapp.Utils;

import com.telronex.hhyapp.Aes.AES;

import java.io.UnsupportedEncodingException;

public class AesUtil {
    public static String aesEncryption(String password) {
        byte[] mBytes = null;
        AES mAes = new AES();
        try {
            mBytes = password.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mAes.encrypt(mBytes);
    }
}
