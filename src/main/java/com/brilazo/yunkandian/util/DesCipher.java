/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, exchanging the
 * ciphertext as Base64 text. Both directions derive the key the same way: the MD5 digest of the
 * key string becomes 32 lowercase hex characters, and their bytes are passed to DESedeKeySpec,
 * which reads the first 24. encrypt and decrypt must therefore be given the same key string.
 * decrypt returns an empty string when decryption fails, and errors are printed rather than
 * thrown.
 */
package com.brilazo.yunkandian.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

    // 8-byte CBC IV (placeholder)
    protected static byte[] iv = {
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
    };


    /**
     * Base64 DEFAULT inserts line breaks every 76 characters; trim removes only the trailing one.
     * The result stays empty only if MD5 is unavailable.
     */
    public static String encrypt(String key, String data) {
        String result = "";
        try {
            byte[] md5 = md5(key);
            String desKey = toHex(md5);

            byte[] encryData = desEncrypt(desKey.getBytes(), data.getBytes());
            result = Base64.encodeToString(encryData, android.util.Base64.DEFAULT).trim();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Negative bytes have 256 added to give 0 to 255, and values below 16 get a leading zero, so
     * each byte yields exactly two hex digits. For example, byte -1 becomes 255 and "ff", and byte
     * 10 becomes "0a".
     */
    protected static String toHex(byte[] md5) {
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < md5.length; i++) {
            int k = md5[i];
            if (k < 0) {
                k += 256;
            }

            if (k < 16) {
                sb.append("0");
            }

            sb.append(Integer.toHexString(k));
        }
        return sb.toString();
    }

    /**
     * Hashes the string's bytes in the default charset; an MD5 digest is always 16 bytes.
     */
    protected static byte[] md5(String msg) throws NoSuchAlgorithmException {
        MessageDigest md5;
        md5 = MessageDigest.getInstance("MD5");
        md5.update(msg.getBytes());
        byte[] codes = md5.digest();
        return codes;
    }

    /**
     * The key bytes here are the ASCII hex text, not the raw digest bytes. Any failure, such as a
     * key shorter than 24 bytes or a missing algorithm, is printed and makes the method return
     * null.
     */
    protected static byte[] desEncrypt(byte[] keybyte, byte[] data) {
        byte[] code = null;
        try {
            DESedeKeySpec spec = new DESedeKeySpec(keybyte);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey secretKey = secretKeyFactory.generateSecret(spec);

            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
            code = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    public static String decrypt(String key, String data) {
        String result = "";
        try {
            byte[] md5 = md5(key);
            String desKey = toHex(md5);

            // Base64.decode accepts the line breaks that encrypt's DEFAULT flag adds.
            byte[] encryData = Base64.decode(data, android.util.Base64.DEFAULT);
            byte[] decryData = desDecrypt(desKey.getBytes(), encryData);
            // A null from desDecrypt, caused by a wrong key or corrupt input, leaves the result
            // empty.
            if (decryData != null) {
                // trim also strips whitespace at either end of the plaintext itself.
                result = new String(decryData, "utf-8").trim();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected static byte[] desDecrypt(byte[] keybyte, byte[] data) {
        byte[] code = null;
        try {
            DESedeKeySpec spec = new DESedeKeySpec(keybyte);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey secretKey = secretKeyFactory.generateSecret(spec);

            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            code = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }
}
