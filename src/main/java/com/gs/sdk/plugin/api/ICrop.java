/*
 * Starts an image crop from the gallery or from a photo, given a default output width and height
 * and an aspect ratio.
 */
package com.gs.sdk.plugin.api;

import android.app.Activity;

public interface ICrop {
    void cropWithGallery(Activity activity, int defaultWidth, int defaultHeight, int ratioWidth, int ratioHeight);

    void cropWithPhoto(Activity activity, int defaultWidth, int defaultHeight, int ratioWidth, int ratioHeight);
}
