/*
 * Produces a Base64 SHA1-with-RSA signature of a string's UTF-8 bytes, using a PKCS#8 private key
 * given as Base64 text. Any failure is printed and returns null.
 */
package com.lorravia.uo.activity;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

    private static final String ALGORITHM_RSA = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";
    private static final String CHARSET_NAME = "UTF-8";

    /**
     * 签名
     *
     * @param rsaPrivateKey  私钥
     */
    public static String sign(String content, String rsaPrivateKey) {
        String sign = null;
        try {
            // Base64.decode strips whitespace and line breaks from the key text; if it returns
            // null, the PKCS8EncodedKeySpec constructor throws and sign returns null.
            byte[] keyBytes = Base64.decode(rsaPrivateKey);
            PKCS8EncodedKeySpec x509KeySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory
                    .getInstance(ALGORITHM_RSA);
            PrivateKey key = keyFactory.generatePrivate(x509KeySpec);

            Signature s = Signature.getInstance(SIGNATURE_ALGORITHM);
            s.initSign(key);
            s.update(content.getBytes(CHARSET_NAME));
            sign = Base64.encode(s.sign());
        } catch (Exception e) {
            e.printStackTrace();
            sign = null;
        }
        return sign;

    }
}
