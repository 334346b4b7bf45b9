package com.gs.sdk.ad;

/**
 * A rewarded video ad loaded by an ad plugin (IRewardedAdListener.onLoaded).
 */
public class BaseRewardedVideoAd {
}
