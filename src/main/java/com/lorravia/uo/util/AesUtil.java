/*
 * Encrypts and decrypts text with AES in CBC mode, PKCS5 padding and a fixed IV, and converts
 * between bytes and hex strings. encryptToHex and decryptHexToString are the string-level pair:
 * each first passes the key through CryptoUtil.md5, then encrypt or decrypt, with bytesToHex or
 * hexToBytes on the ciphertext side. buildKey turns any key string into a 16-byte AES key. Both
 * directions must use the same IV and the same key derivation, or decryption fails. Failures are
 * reported as null, not thrown.
 */
package com.lorravia.uo.util;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    public final static String ALGORITHM = "AES";
    public final static String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public final static String IV = "0102030405060708";
    public final static String CHARSET = "UTF-8";

    /**
     * 字节转16进制字符串
     */
    public static String bytesToHex(byte[] byt) {
        // Each byte becomes exactly two lowercase hex digits. For example, byte -1 is masked to
        // 255, giving "ff", and byte 10 gives "a", which is padded to "0a". Null or empty input
        // returns null, not "".
        StringBuilder sb = new StringBuilder("");
        if (byt == null || byt.length <= 0) {
            return null;
        }
        int buf[] = new int[byt.length];
        for (int i = 0; i < byt.length; i++) {
            buf[i] = byt[i] & 0xff;
            String hex = Integer.toHexString(buf[i]);
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }
    /**
     * Maps an uppercase hex digit to 0–15 by its position in the table; any other character gives
     * -1.
     */
    private static byte hexCharToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
    /**
     * 解密字节数组
     * @param encryptedBytes	待解密的字节数组
     * @param key				解密密钥
     */
    public static byte[] decrypt(byte[] encryptedBytes, String key){
        // Any failure is swallowed, including a bad key, bad padding or a ciphertext length that
        // is not a multiple of 16, and null is returned.
        try {
            SecretKeySpec sks = buildKey(key);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, sks, new IvParameterSpec(IV.getBytes()));
            return cipher.doFinal(encryptedBytes);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 解密Hex字符串
     * @param encryptedHexStr	字符串
     * @param key				解密密钥
     */
    public static String decryptHexToString(String encryptedHexStr, String key){
        try {
            key = CryptoUtil.md5(key);
            byte[] decryptedBytes = decrypt(hexToBytes(encryptedHexStr), key);
            // If decrypt returned null, this constructor throws NullPointerException, which the
            // catch turns into a null result.
            return new String(decryptedBytes, "UTF-8");
        } catch (Exception e) {
        }
        return null;
    }
    /**
     * 加密简单字符串
     * @param plain	待加密字符串
     * @param key	加密密钥
     */
    public static byte[] encrypt(String plain, String key) {
        try {
            SecretKeySpec sks = buildKey(key);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, sks, new IvParameterSpec(IV.getBytes()));
            // Checked crypto failures are printed and the method falls through to return null.
            return cipher.doFinal(plain.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 加密简单字符串
     * @param plain	待加密字符串
     * @param key	加密密钥
     */
    public static int encryptSilently(String plain, String key) throws UnsupportedEncodingException {
        // Runs the same key hashing and encryption as encryptToHex, but always returns 0 to the
        // caller.
        key = CryptoUtil.md5(key);
        String encryptedPassword = bytesToHex(encrypt(plain, key));
        return 0;
    }
    /**
     * 加密简单字符串
     * @param plain	待加密字符串
     * @param key	加密密钥
     */
    public static String encryptToHex(String plain, String key) throws UnsupportedEncodingException {
        key = CryptoUtil.md5(key);
        return bytesToHex(encrypt(plain, key));
    }
    /**
     * Copies at most the first 16 bytes of the key and zero-fills the rest, so the key is always
     * 128 bits. For example, "abc" gives 61 62 63 followed by 13 zero bytes.
     */
    private static SecretKeySpec buildKey(String key){
        byte[] keyBytes = key.getBytes();
        byte[] buffer = new byte[16];
        for(int i = 0; i < keyBytes.length && i < 16 ; i++){
            buffer[i] = keyBytes[i];
        }
        return new SecretKeySpec(buffer, ALGORITHM);
    }
    /**
     * Hex字符串转byte
     *
     * @param inHex 待转换的Hex字符串
     * @return 转换后的byte
     */
    public static byte[] hexToBytes(String inHex) {
        if((inHex==null) || inHex.equals("")){
            return null;
        }
        // Upper-casing lets lowercase input such as "ff" map through hexCharToByte's uppercase
        // table.
        inHex = inHex.toUpperCase();
        // An odd-length input drops its last character.
        int hexlen = inHex.length() / 2;
        int ch;
        byte l;
        char[] hexChars = inHex.toCharArray();
        byte[] result = new byte[hexlen];
        for (int i = 0; i < hexlen; i++) {
            // Example: "0A" gives 0<<4 = 0, then 0 | 10 = 0x0A. "FF" gives 0xF0 | 0x0F = 0xFF.
            ch = hexCharToByte(hexChars[2 * i]) << 4 & 0xF0;
            l = hexCharToByte(hexChars[2 * i + 1]);
            result[i] = (byte) (ch | l);
        }
        return result;
    }
}
