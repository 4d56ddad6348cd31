/*
 * DES-CBC encryption with PKCS5 padding, plus string wrappers that derive key bytes through
 * MD5Encoder and carry ciphertext as Base64. Both byte methods build the key from the first 8 key
 * bytes and take the IV from getIv, so encrypt and decrypt must receive the same key bytes to
 * round-trip. The string methods log failures and return null instead of throwing.
 */
package com.sydanex.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESEncoder {

    private static String DES = "DES";

    /**
     * Encrypt
     *
     * @param src
     * @param key
     * @return
     * @throws Exception
     */
    public static byte[] encrypt(byte[] src, byte[] key) throws Exception {
        // DESKeySpec uses the first 8 bytes and throws InvalidKeyException if fewer are given.
        DESKeySpec dks = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance(DES + "/CBC/PKCS5Padding");
        IvParameterSpec param = new IvParameterSpec(getIv(key));
        cipher.init(Cipher.ENCRYPT_MODE, securekey, param);
        // PKCS5 padding rounds up to the next multiple of 8, e.g. 5 bytes become 8 and 8 become
        // 16.
        return cipher.doFinal(src);

    }

    /**
     * Decrypt
     */
    public static byte[] decrypt(byte[] src, byte[] key) throws Exception {
        DESKeySpec dks = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance(DES + "/CBC/PKCS5Padding");
        IvParameterSpec param = new IvParameterSpec(getIv(key));
        cipher.init(Cipher.DECRYPT_MODE, securekey, param);
        return cipher.doFinal(src);
    }

    public static final String decrypt(String data, String key) {
        String s = null;

        try {
            byte[] keyBytes = MD5Encoder.encodeTobytes(key);
            // DEFAULT decoding accepts the line breaks that DEFAULT encoding inserts.
            byte[] eData = Base64.decode(data, Base64.DEFAULT);
            byte[] dData = decrypt(eData, keyBytes);
            s = new String(dData, "utf-8");
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return s;
    }

    public static final String encrypt(String data, String password) {
        String s = null;

        try {
            byte[] keyBytes = MD5Encoder.encodeTobytes(password);
            byte[] dData = data.getBytes("utf-8");
            s = Base64.encodeToString(encrypt(dData, keyBytes), Base64.DEFAULT);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return s;
    }


    /**
     * Copies at most 8 leading key bytes and zero-fills the rest; a 5-byte key gives those 5 bytes
     * then three zeros, and a null key gives all zeros.
     */
    protected static byte[] getIv(byte[] key) {
        byte[] ivBytes = new byte[8];
        if (key != null && key.length != 0) {
            for (int i = 0; i < 8 && i < key.length; i++) {
                ivBytes[i] = key[i];
            }
        }
        return ivBytes;
    }
}
