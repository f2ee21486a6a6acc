/*
 * Encrypts strings with AES in CBC mode into Base64 text, and reverses it. encryptToBase64 turns
 * the string into bytes, zero-pads them to whole blocks and encrypts them. decryptFromBase64
 * decodes the text, decrypts it and drops trailing zero bytes. Both directions use the raw key
 * bytes as the AES key and the first 16 characters of CryptoUtils.hash(key) as the IV, so the same
 * key string must be passed to both.
 */
package com.rennenex.sdk.utils;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    public static String encryptToBase64(String key, String data)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
        return Base64.encodeToString(encrypt(key, data.getBytes()),Base64.DEFAULT);
    }

    private static byte[] encrypt(String key, byte[] data)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        String iv = CryptoUtils.hash(key).substring(0, 16);

        // Example with a 16-byte block: 20 bytes leave 20 % 16 = 4, so 12 zero bytes are added to
        // make 32; an empty input stays empty and encrypts to an empty result.
        int blocksize = cipher.getBlockSize();

        // Zero-pad the input up to a whole number of blocks
        byte[] input = new byte[data.length % blocksize != 0 ? data.length
                + (blocksize - data.length % blocksize) : data.length];
        System.arraycopy(data, 0, input, 0, data.length);

        // The key string's bytes must be 16, 24 or 32 long for an AES key, or init throws
        // InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));

        return cipher.doFinal(input);
    }

    public static String decryptFromBase64(String key, String data)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

        byte[] res = Base64.decode(data, Base64.DEFAULT);

        byte[] d =  decrypt(key, res);
        // Strip trailing zero padding
        int s;
        // Scans back to the last non-zero byte, so any zero bytes at the end are removed, whether
        // they are padding or data; an empty or all-zero result yields "".
        for (s = d.length - 1; s >= 0; s--) {
            if (d[s] != 0x00) {
                break;
            }
        }
        s++;
        String result = new String(d, 0, s);
        return result;
    }

    private static byte[] decrypt(String key, byte[] data)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        String iv = CryptoUtils.hash(key).substring(0, 16);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
        return cipher.doFinal(data);
    }
}
