package com.ralrotix.module.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads an asset file in full into a string through the given context's asset manager.
 */
public class FileUtils {

    /**
     * The text (UTF-8) of an asset file, null when it is not there.
     */
    public static String getAssetFileString(Context context, String fileName) {
        // try-with-resources closes the stream even when reading fails partway.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4096-byte chunks until read returns -1, so the whole file is collected before
            // it is decoded.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtils.e("asset not found: " + fileName);
            return null;
        }
    }
}
