/*
 * Acts as the ad plug-in when no real one exists. Every IAd request logs an error under the U8SDK
 * tag, and every request that takes a listener reports failure to it at once, with code -1 and one
 * fixed message. No ad is ever loaded or shown, and isSupportMethod denies every method name.
 */
package com.game.x6.sdk.impl;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.game.x6.sdk.IAd;
import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.INativeAdListener;
import com.game.x6.sdk.bx.IRewardVideoAdListener;
import com.game.x6.sdk.bx.IRewardedAdListener;
import com.game.x6.sdk.bx.NativeAdData;

import java.util.List;

/**
 * The ad plug-in used when the config names none: it supports nothing and fails each request.
 */
public class SimpleDefaultAd implements IAd {

    /**
     * The code passed to every onFailed call in this class; it is public so callers can compare
     * against it.
     */
    public static final int CODE_NO_AD = -1;
    private static final String MSG_NO_AD = "no ad plugin configured";

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void loadNativeAd(Activity activity, INativeAdListener listener) {
        Log.e("U8SDK", "loadNativeAd: " + MSG_NO_AD);
        // The failure is reported synchronously, on the caller's thread, before this method
        // returns.
        listener.onFailed(CODE_NO_AD, MSG_NO_AD);
    }

    @Override
    public void loadRewardVideoAd(String ticket, int type, IRewardedAdListener listener) {
        Log.e("U8SDK", "loadRewardVideoAd: " + MSG_NO_AD);
        // IRewardedAdListener does not extend IAdListener, so this path cannot use fail and
        // repeats its two steps inline.
        listener.onFailed(CODE_NO_AD, MSG_NO_AD);
    }

    @Override
    public void showRewardVideoAd(String ticket, int type, IRewardVideoAdListener listener) {
        fail("showRewardVideoAd", listener);
    }

    @Override
    public void bindAdToView(Activity activity, NativeAdData data, ViewGroup parentView, List<View> clickViews,
            View closeView, IAdListener listener) {
        fail("bindAdToView", listener);
    }

    @Override
    public void showBannerAd(int index, IAdListener listener) {
        fail("showBannerAd", listener);
    }

    @Override
    public void showBannerAd(ViewGroup parentView, IAdListener listener) {
        fail("showBannerAd", listener);
    }

    @Override
    public void closeBannerAd() {
        // This call takes no listener, so there is nothing to notify and only the log line is
        // written.
        Log.e("U8SDK", "closeBannerAd: " + MSG_NO_AD);
    }

    @Override
    public void showPopupAd(IAdListener listener) {
        fail("showPopupAd", listener);
    }

    @Override
    public void showVideoAd(IAdListener listener) {
        fail("showVideoAd", listener);
    }

    @Override
    public void showSplashAd(IAdListener listener) {
        fail("showSplashAd", listener);
    }

    /**
     * Shared by each request whose listener is an IAdListener, including showRewardVideoAd, whose
     * IRewardVideoAdListener extends it.
     */
    private void fail(String method, IAdListener listener) {
        Log.e("U8SDK", method + ": " + MSG_NO_AD);
        listener.onFailed(CODE_NO_AD, MSG_NO_AD);
    }
}
