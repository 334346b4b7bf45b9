// Stand-in for the MSA OAID SDK's MdidSdkHelper (com.bun.miitmdid): the device identifier
// service of Chinese handsets. This host has none, so InitSdk answers "device not supported".
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** The MSA SDK's result code for a device without the identifier service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /**
     * Answers INIT_ERROR_DEVICE_NOSUPPORT and never calls the listener: there is no identifier
     * service to ask.
     */
    public static int InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
