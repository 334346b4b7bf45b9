package com.ralrotix.module.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the current local time as text with a new SimpleDateFormat per call, so concurrent
 * callers share no formatter state.
 */
public class TimeUtils {

    /**
     * The time now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getNowString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
