/*
 * Encrypts and decrypts strings for local storage with AES in CBC mode. Each encrypt call draws a
 * fresh random 16-byte IV, puts it in front of the ciphertext and Base64-encodes the result
 * without line breaks. decrypt reverses this by splitting off the first 16 bytes as the IV. Both
 * methods derive the same key on every call, so any output of encrypt decrypts with decrypt. Null
 * input gives null output, and every other failure is rethrown as IllegalStateException.
 */
package com.quavivik.security.crypto.cipher;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具
 */
public class CryptoUtils {

    /**
     * 本地数据的 AES 加解密（AES/CBC，随机 IV 置于密文前，Base64 编码）
     */
    public static class AESUtils {

        private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
        private static final String KEY_SEED = "com.quavivik.security.local";
        /**
         * AES uses a 16-byte block, so the IV is one block long, and decrypt depends on exactly
         * this many prefix bytes.
         */
        private static final int IV_LENGTH = 16;

        public static String encrypt(String plain) {
            if (plain == null) {
                return null;
            }
            try {
                byte[] iv = new byte[IV_LENGTH];
                // A new IV per call means encrypting the same text twice gives different output.
                new SecureRandom().nextBytes(iv);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
                byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
                // Output is the IV followed by the ciphertext. For example, a 5-byte UTF-8 string
                // pads to one 16-byte block, giving 32 bytes, which Base64 encodes to 44
                // characters.
                byte[] out = new byte[IV_LENGTH + body.length];
                System.arraycopy(iv, 0, out, 0, IV_LENGTH);
                System.arraycopy(body, 0, out, IV_LENGTH, body.length);
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        public static String decrypt(String encrypted) {
            if (encrypted == null) {
                return null;
            }
            try {
                byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                // Input shorter than IV_LENGTH bytes, bad Base64 or bad padding all throw here and
                // surface as IllegalStateException.
                cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, IV_LENGTH));
                return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private static SecretKeySpec key() throws Exception {
            // MD5 yields 16 bytes, so this is an AES-128 key, and it is identical on every call
            // because the seed is constant.
            byte[] digest = MessageDigest.getInstance("MD5").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
            return new SecretKeySpec(digest, "AES");
        }
    }
}
