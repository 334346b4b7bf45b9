package com.gs.sdk.ad;

/**
 * An image of a native ad (NativeAdData icon and images).
 */
public class RemoteImageInfo {
}
