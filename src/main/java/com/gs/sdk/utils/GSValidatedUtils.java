/*
 * Keeps one shared instance whose isValidated normalizes a string and returns it, rather than
 * testing it and returning a boolean.
 */
package com.gs.sdk.utils;

/**
 * Cleans text fields before use: null gives "", anything else loses leading and trailing
 * whitespace.
 */
public class GSValidatedUtils {
    private static GSValidatedUtils instance;

    public static GSValidatedUtils getInstance() {
        if (instance == null) {
            instance = new GSValidatedUtils();
        }
        return instance;
    }

    public String isValidated(String value) {
        if (value == null) {
            return "";
        }
        // trim removes characters up to U+0020 at both ends, so "  id1\t" becomes "id1" while
        // inner spaces stay.
        return value.trim();
    }
}
