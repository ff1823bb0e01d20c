package com.solnetec.net;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Decrypts the API's answers: Base64 text, AES with the 16-character key. */
public final class CryptoUtils {

    /** Returns the plain text, or null when the text does not decrypt with the key. */
    public static String decrypt(String text, String key) {
        // Bad Base64, a wrong key length or bad padding all end in null, so every caller must
        // check for it.
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
