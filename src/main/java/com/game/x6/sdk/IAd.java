/*
 * Declares what the game can ask of an ad plug-in. Native ads are loaded first and then bound to
 * the game's own views. Rewarded videos are either loaded now and shown later, or shown in one
 * call. Banners, popups, videos and splashes are shown directly, and each request reports its
 * outcome through its listener.
 */
package com.game.x6.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.INativeAdListener;
import com.game.x6.sdk.bx.IRewardVideoAdListener;
import com.game.x6.sdk.bx.IRewardedAdListener;
import com.game.x6.sdk.bx.NativeAdData;
import com.u8.sdk.IPlugin;

import java.util.List;

/**
 * The ad plug-in (plug-in type 7) that U8BX drives.
 */
public interface IAd extends IPlugin {

    void loadNativeAd(Activity activity, INativeAdListener listener);

    void loadRewardVideoAd(String ticket, int type, IRewardedAdListener listener);

    void showRewardVideoAd(String ticket, int type, IRewardVideoAdListener listener);

    void bindAdToView(Activity activity, NativeAdData data, ViewGroup parentView, List<View> clickViews,
            View closeView, IAdListener listener);

    void showBannerAd(int index, IAdListener listener);

    void showBannerAd(ViewGroup parentView, IAdListener listener);

    void closeBannerAd();

    void showPopupAd(IAdListener listener);

    void showVideoAd(IAdListener listener);

    void showSplashAd(IAdListener listener);
}
