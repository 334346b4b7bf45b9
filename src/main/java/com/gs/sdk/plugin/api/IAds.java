/*
 * Contract for an ads plugin covering native, reward video, banner, popup, splash and video ads,
 * each reporting through the listener passed in. Native ads have a load call plus bindAdToView,
 * which takes a NativeAdData, the container, the clickable views and a close view. Reward video
 * has separate load and show calls keyed by ad unit id. Banners can be placed by gravity or inside
 * a given root view.
 */
package com.gs.sdk.plugin.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.gs.sdk.ad.IAdListener;
import com.gs.sdk.ad.INativeAdListener;
import com.gs.sdk.ad.IRewardVideoAdListener;
import com.gs.sdk.ad.IRewardedAdListener;
import com.gs.sdk.ad.NativeAdData;

import java.util.List;

public interface IAds {
    void bindAdToView(Activity context, NativeAdData data, ViewGroup nativeAdContainer, List<View> clickableViews, View closeView, IAdListener adListener);

    void loadNativeAd(Activity context, INativeAdListener adListener);

    void loadRewardVideoAd(String adUnitId, int userId, IRewardedAdListener listener);

    void showRewardVideoAd(String adUnitId, int rewardId, IRewardVideoAdListener listener);

    void showBannerAd(int gravity, IAdListener adListener);

    void showBannerAd(ViewGroup rootView, IAdListener adListener);

    void showPopupAd(IAdListener adListener);

    void showSplashAd(IAdListener adListener);

    void showVideoAd(IAdListener adListener);

    void delayInitSDK();
}
