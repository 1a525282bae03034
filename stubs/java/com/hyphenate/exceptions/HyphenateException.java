// Stand-in for Hyphenate chat's com.hyphenate.exceptions.HyphenateException (not served by Maven
// Central): a refused chat server call.
package com.hyphenate.exceptions;

/**
 * Message only; Hyphenate's class also carries an error code.
 */
public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
