package com.ralrotix.module.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copies text to the system clipboard through the application set by Utils.init, under the label
 * "text", replacing what the clipboard held before.
 */
public class ClipboardUtils {

    /**
     * Puts text on the system clipboard as plain text.
     */
    public static void copyText(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
