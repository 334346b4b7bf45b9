/*
 * An identity step: secToNor returns its argument as it is.
 */
package com.ralrotix.module.network.keytool;

/**
 * Turns the sign key handed to the SDK into the key used for md5_sign. Keys are handed in as they
 * are (no hidden form is decoded here), so the key comes back unchanged.
 */
public class Keytools {

    public static String secToNor(String key) {
        // Null comes back as null.
        return key;
    }
}
