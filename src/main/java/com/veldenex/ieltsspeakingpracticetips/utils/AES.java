/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a key from
 * Utils.getCK and the fixed IV field. The one-argument methods wrap the two-argument ones,
 * Base64-encode or decode without line wraps, and turn any exception into an empty string. test
 * runs one round trip and prints it.
 */
package com.veldenex.ieltsspeakingpracticetips.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {

    /**
     * The IV's UTF-8 bytes must be exactly 16 long for AES CBC, and decrypt needs the same IV that
     * encrypt used.
     */
    static String IV = "wAAQfyAH1zrTEuAA";
    static String plaintext = "test text 123";

    public static void test() {
        try {
            System.out.println("==Java==");
            System.out.println("plain:   " + plaintext);

            String encryptedText = Base64.encodeToString(
                    AES.encrypt(plaintext, Utils.getCK()), Base64.NO_WRAP);
            System.out.println("encrypt: " + encryptedText);

            String decryptedText = AES.decrypt(encryptedText, Utils.getCK());
            System.out.println("decrypt: " + decryptedText);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty result means failure, because even empty input encrypts to one padded 16-byte
     * block, which is 24 Base64 characters.
     */
    public static String encrypt(String plainText) {
        try {
            return Base64.encodeToString(
                    AES.encrypt(plainText, Utils.getCK()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String decrypt(String cipherText) {
        try {
            return AES.decrypt(cipherText, Utils.getCK());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns raw bytes rather than Base64, while decrypt(String, String) expects Base64 text. The
     * key's UTF-8 bytes must be 16, 24 or 32 long, or init throws.
     */
    public static byte[] encrypt(String plainText, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(IV.getBytes("UTF-8")));
        return cipher.doFinal(plainText.getBytes("UTF-8"));
    }

    public static String decrypt(String cipherText, String key) throws Exception{
        byte[] cipherData = Base64.decode(cipherText, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(IV.getBytes("UTF-8")));
        return new String(cipher.doFinal(cipherData),"UTF-8");
    }

}
