/*
 * Encrypts and decrypts strings with AES using a 128-bit key generated from a seed string, and
 * carries ciphertext as hex text through TextUtil. encrypt and decrypt derive the key in the same
 * way, so decrypt must be given the seed that encrypt used.
 */
package com.quavivik.pushsdk.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

    public static String encrypt(String seed, String clear) throws Exception {
        // String.getBytes uses the platform default charset for both the seed and the text.
        // decrypt rebuilds the text with that same default, so a round trip depends on both sides
        // sharing it.
        byte[] rawKey = generateKey(seed.getBytes());
        byte[] result = encryptBytes(rawKey, clear.getBytes());
        return TextUtil.bytesToHex(result);
    }

    public static String decrypt(String seed, String encrypted) throws Exception {
        byte[] rawKey = generateKey(seed.getBytes());
        byte[] enc = TextUtil.hexToBytes(encrypted);
        byte[] result = decryptBytes(rawKey, enc);
        return new String(result);
    }

    // the key is derived from a seeded random source, so the same seed yields the same key
    private static byte[] generateKey(byte[] seed) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        String crypto = new String();
        SecureRandom sr = SecureRandom.getInstance(crypto, "Crypto");
        sr.setSeed(seed);
        // Requests a 16-byte key, whose bytes are drawn from the seeded random source.
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }

    private static byte[] encryptBytes(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // Uses the provider's default mode and padding for AES. decryptBytes asks for the
        // identical transformation, which a round trip relies on.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    private static byte[] decryptBytes(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }
}
