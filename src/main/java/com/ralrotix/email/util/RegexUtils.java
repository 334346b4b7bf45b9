/*
 * Checks email format against one precompiled pattern; null gives false.
 */
package com.ralrotix.email.util;

import java.util.regex.Pattern;

/**
 * Input checks of the email dialog.
 */
public class RegexUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isEmail(String input) {
        return input != null && EMAIL.matcher(input).matches();
    }
}
