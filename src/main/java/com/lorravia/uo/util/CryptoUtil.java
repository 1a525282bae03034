/*
 * Provides static helpers for hex encoding, digests, DES and AES encryption, and DSA signing
 * backed by Java serialization files. generateDsaKeys writes the private key and then the public
 * key to "mykeys.bat". signData reads that pair back through readObjects by position and writes
 * signature, public key and message to a second file, which verifySignature reads by the same
 * positions. The DES helpers pair up through hex text: desEncryptToHex encodes with
 * bytesToHexUpper and desDecryptHex decodes with hexStringToBytes. Most methods print caught
 * exceptions and return null, false or nothing instead of throwing.
 */
package com.lorravia.uo.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyRep;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /**
     * 字节数组转换为大写16进制字符串
     */
    public static String bytesToHexUpper(byte[] b) {
        String result = "";
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255 before formatting, so -1 becomes
            // "ff" rather than "ffffffff".
            String hex = Integer.toHexString(b[i] & 0xFF);
            // A value below 16 gives one digit, e.g. 0x0A gives "a", and is padded to "0a" so
            // every byte takes exactly two characters.
            if (hex.length() == 1) {
                hex = '0' + hex;
                result += hex;
            } else {
                result += hex;
            }

        }
        result = result.toUpperCase();
        return result;
    }

    /**
     * 利用JDK 生成公钥和私钥 算法DSA
     */
    public static void generateDsaKeys() {
        try {
            KeyPairGenerator keygen = KeyPairGenerator.getInstance("DSA");
            SecureRandom random = new SecureRandom();
            keygen.initialize(512, random);
            KeyPair keyPair = keygen.generateKeyPair();
            PublicKey publicKey = keyPair.getPublic();
            PrivateKey privateKey = keyPair.getPrivate();
            // The order of this array sets the read positions: signData reads the private key as
            // object 1 and the public key as object 2.
            Object[] keys = {privateKey, publicKey};
            writeObjects("mykeys.bat", keys);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * 利用JDK生成私钥（对称加密）
     */
    public static SecretKey generateSecretKey(String algorithm) {
        KeyGenerator kg = null;
        SecretKey key = null;
        try {
            kg = KeyGenerator.getInstance(algorithm);
            // If the algorithm name is unknown, key stays null and null is returned.
            key = kg.generateKey();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * DES解密
     */
    public static String desDecryptHex(SecretKey k, String cipherText) {
        Cipher cp = null;
        SecureRandom sr = new SecureRandom();
        byte[] cipherByte = null;
        try {
            cp = Cipher.getInstance("DES");
            cp.init(Cipher.DECRYPT_MODE, k, sr);
            // The hex text is first turned back into raw bytes, two characters per byte, and then
            // decrypted.
            cipherByte = cp.doFinal(hexStringToBytes(cipherText));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means decryption failed; otherwise the bytes are read with the platform default
        // charset, the same one desEncryptToHex uses to encode.
        return cipherByte == null ? null : new String(cipherByte);
    }

    /**
     * Writes each element in array order to one stream, so readObjects can fetch an element by its
     * 1-based position; failures are printed and leave a partial or empty file.
     */
    public static void writeObjects(String fileName, Object[] keys) {
        ObjectOutputStream oos = null;

        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            oos = new ObjectOutputStream(fos);

            for (int i = 0; i < keys.length; i++) {
                oos.writeObject(keys[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) {
                    // Closing the object stream also closes the underlying file stream.
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public static byte[] aesEncrypt(String content, String password) {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            // The key is not the password itself but the output of a generator seeded with the
            // password bytes.
            kgen.init(128, new SecureRandom(password.getBytes()));
            SecretKey secretKey = kgen.generateKey();
            byte[] enCodeFormat = secretKey.getEncoded();
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
            // The bare "AES" name leaves mode and padding to the provider's defaults.
            Cipher cipher = Cipher.getInstance("AES");// 创建密码器
            byte[] byteContent = content.getBytes("utf-8");
            cipher.init(Cipher.ENCRYPT_MODE, key);// 初始化
            // The result is raw cipher bytes rather than hex; any caught exception falls through
            // to the null return.
            return cipher.doFinal(byteContent); // 加密
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * DES加密
     */
    public static String desEncryptToHex(SecretKey k, String content) {
        Cipher cp = null;
        SecureRandom sr = new SecureRandom();
        byte[] cipherByte = null;
        try {
            cp = Cipher.getInstance("DES");
            cp.init(Cipher.ENCRYPT_MODE, k, sr);
            // The plaintext is encoded with the platform default charset.
            cipherByte = cp.doFinal(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The hex form is what desDecryptHex expects as input.
        return bytesToHexUpper(cipherByte);
    }

    /**
     * 利用JDK执行MD5摘要算法
     */
    public static String md5(String msg) throws UnsupportedEncodingException {
        byte[] digestResult = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // UTF-8 is fixed here, so the digest of a given string does not depend on the
            // platform.
            md5.update(msg.getBytes("utf-8"));
            digestResult = md5.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return bytesToHexUpper(digestResult);
    }

    /**
     * 利用JDK执行SHA算法
     */
    public static String sha1(String msg) {
        byte[] digestResult = null;
        MessageDigest sha = null;
        try {
            sha = MessageDigest.getInstance("SHA-1");
            // Unlike md5, this uses the platform default charset, so for non-ASCII text the digest
            // can vary between platforms.
            sha.update(msg.getBytes());
            digestResult = sha.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return bytesToHexUpper(digestResult);//uppercase
    }

    /**
     * 从给定文件中依次读取对象，返回读到的第n个对象
     */
    public static Object readObjects(String fileName, int n) {
        ObjectInputStream ois = null;
        Object o = null;
        try {
            FileInputStream fs = new FileInputStream(fileName);
            ois = new ObjectInputStream(fs) {
                // Only what writeObjects stores is read back: keys, signatures and messages.
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    Class<?> c = super.resolveClass(desc);
                    if (Key.class.isAssignableFrom(c) || c == KeyRep.class || c == KeyRep.Type.class
                            || c == Enum.class || c == byte[].class || c == String.class
                            || Number.class.isAssignableFrom(c)) {
                        return c;
                    }
                    throw new InvalidClassException(desc.getName(), "not a key, signature or message");
                }
            };
            // Objects are read one after another from the start; the file is reopened on each
            // call. With n of 0 or less nothing is read and null is returned, and if the stream
            // ends or a class is rejected before n reads, the last object read successfully is
            // returned.
            for (int i = 0; i < n; i++) {
                o = ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return o;
    }

    /**
     * 把一个16进制字符串转换为byte数组
     */
    public static byte[] hexStringToBytes(String hexStr) {
        // Integer division drops a trailing character when the length is odd.
        byte[] buffer = new byte[hexStr.length() / 2];
        //hexStr中每两个16进制字符对应一个字节
        byte[] arr = hexStr.getBytes();
        for (int i = 0; i < buffer.length; i++) {
            // Each output byte takes the characters at 2i and 2i+1, the high digit first.
            buffer[i] = CryptoUtil.hexPairToByte(arr[2 * i], arr[2 * i + 1]);
        }
        return buffer;
    }

    /**
     * 使用DSA创建签名
     */
    public static void signData(String message, String sigfile) {
        // Each call reopens the key file; positions 1 and 2 match the order generateDsaKeys
        // writes.
        PrivateKey prik = (PrivateKey) readObjects("mykeys.bat", 1);
        PublicKey pubk = (PublicKey) readObjects("mykeys.bat", 2);
        Signature sig = null;

        try {
            sig = Signature.getInstance("DSA");
            sig.initSign(prik);
            sig.update(message.getBytes());

            byte[] signature = sig.sign();
            // verifySignature depends on this order: signature at position 1, public key at 2,
            // message at 3.
            Object[] objects = {signature, pubk, message};
            writeObjects(sigfile, objects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把两byte转换为一个byte
     */
    public static byte hexPairToByte(byte be1, byte be2) {
        String bs1 = new String(new byte[]{be1});
        String bs2 = new String(new byte[]{be2});
        // Each character is decoded as one hex digit from 0 to 15; a character that is not a hex
        // digit makes Byte.decode throw NumberFormatException.
        byte b1 = Byte.decode("0x" + bs1).byteValue();
        byte b2 = Byte.decode("0x" + bs2).byteValue();
        // The high digit is shifted into the upper four bits and combined with the low digit, e.g.
        // 'A','F' gives 160 ^ 15 = 175, which casts to byte -81 (0xAF).
        return (byte) (b2 ^ (b1 << 4));
    }

    /**
     * 利用JDK 使用DSA 验证签名
     */
    public static boolean verifySignature(String sigfile) {
        // The file is opened three times, once for each position written by signData.
        PublicKey pubk = (PublicKey) readObjects(sigfile, 2);
        byte[] sigbyte = (byte[]) readObjects(sigfile, 1);
        String message = (String) readObjects(sigfile, 3);

        Signature sig = null;
        boolean isDigOk = false;
        try {
            sig = Signature.getInstance("DSA");
            sig.initVerify(pubk);
            // The message is encoded with the default charset, the same as in signData, so both
            // sides hash the same bytes.
            sig.update(message.getBytes());
            System.out.println(message);
            isDigOk = sig.verify(sigbyte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays false when verification fails or any exception, such as a missing file, is caught.
        return isDigOk;

    }

}
