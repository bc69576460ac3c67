/*
 * Stand-in for the channel's ad plug-in (plug-in type 7), outside code that the channel ships with its ad SDK.
 * Once created it reports init to U8BX. Loads answer on the main thread after the call returns; a shown ad
 * plays its events in order and reports its ECPM to U8BX with its ad type (1 splash, 2 banner, 3 popup,
 * 4 rewarded video, 5 native). A banner is a view added to the given ViewGroup (or the activity's content)
 * that stays until closeBannerAd.
 */
package com.game.x6.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.x6.sdk.IAd;
import com.game.x6.sdk.bx.ECPMData;
import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.INativeAdListener;
import com.game.x6.sdk.bx.IRewardVideoAdListener;
import com.game.x6.sdk.bx.IRewardedAdListener;
import com.game.x6.sdk.bx.NativeAdData;
import com.game.x6.sdk.plugin.U8BX;
import com.u8.sdk.utils.Arrays;

import java.util.List;

public class ChannelAd implements IAd {

    private static final String TAG = "ChannelAd";
    private static final String[] METHODS = {"loadNativeAd", "loadRewardVideoAd", "showRewardVideoAd",
            "bindAdToView", "showBannerAd", "closeBannerAd", "showPopupAd", "showVideoAd", "showSplashAd"};
    /** The ECPM (CNY) this stand-in pays for ad types 1..5. */
    private static final double[] ECPM = {0, 30, 5, 20, 60, 10};

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View bannerView;
    private IAdListener bannerListener;

    public ChannelAd(Activity activity) {
        this.activity = activity;
        handler.post(() -> U8BX.getInstance().onInitSuccess());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(METHODS, methodName);
    }

    @Override
    public void loadNativeAd(Activity activity, INativeAdListener listener) {
        handler.post(() -> listener.onLoaded(new NativeAdData("Channel native ad", "A native ad of the channel")));
    }

    @Override
    public void bindAdToView(Activity activity, NativeAdData data, ViewGroup parentView, List<View> clickViews,
            View closeView, IAdListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onClicked());
        }
        if (closeView != null) {
            closeView.setOnClickListener(v -> {
                parentView.setVisibility(View.GONE);
                listener.onClosed();
            });
        }
        handler.post(() -> {
            listener.onShow();
            reportEcpm(5);
        });
    }

    @Override
    public void loadRewardVideoAd(String ticket, int type, IRewardedAdListener listener) {
        handler.post(() -> listener.onLoaded(showActivity -> handler.post(() -> {
            Log.i(TAG, "rewarded video shown in " + showActivity);
            listener.onShow();
            reportEcpm(4);
            listener.onReward(ticket, type);
            listener.onClosed();
        })));
    }

    @Override
    public void showRewardVideoAd(String ticket, int type, IRewardVideoAdListener listener) {
        handler.post(() -> {
            listener.onLoaded();
            listener.onShow();
            reportEcpm(4);
            listener.onReward(ticket, type);
            listener.onClosed();
        });
    }

    @Override
    public void showSplashAd(IAdListener listener) {
        showFullScreen(1, listener);
    }

    @Override
    public void showPopupAd(IAdListener listener) {
        showFullScreen(3, listener);
    }

    @Override
    public void showVideoAd(IAdListener listener) {
        // A plain video has no ad type of its own, so it reports no ECPM.
        handler.post(() -> {
            listener.onLoaded();
            listener.onShow();
            listener.onClosed();
        });
    }

    @Override
    public void showBannerAd(int index, IAdListener listener) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, index == 1 ? Gravity.TOP : Gravity.BOTTOM);
        showBanner(activity.findViewById(android.R.id.content), params, listener);
    }

    @Override
    public void showBannerAd(ViewGroup parentView, IAdListener listener) {
        showBanner(parentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT), listener);
    }

    @Override
    public void closeBannerAd() {
        if (bannerView == null) {
            return;
        }
        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        IAdListener listener = bannerListener;
        bannerView = null;
        bannerListener = null;
        listener.onClosed();
    }

    private void showBanner(ViewGroup parentView, ViewGroup.LayoutParams params, IAdListener listener) {
        closeBannerAd();
        handler.post(() -> {
            TextView view = new TextView(parentView.getContext());
            view.setText("Channel banner ad");
            view.setOnClickListener(v -> listener.onClicked());
            parentView.addView(view, params);
            bannerView = view;
            bannerListener = listener;
            listener.onLoaded();
            listener.onShow();
            reportEcpm(2);
        });
    }

    private void showFullScreen(int adType, IAdListener listener) {
        handler.post(() -> {
            listener.onLoaded();
            listener.onShow();
            reportEcpm(adType);
            listener.onClosed();
        });
    }

    private void reportEcpm(int adType) {
        double ecpm = ECPM[adType];
        String level = ecpm >= 50 ? "high" : ecpm >= 10 ? "middle" : "low";
        U8BX.getInstance().onECPMCallback(new ECPMData(adType, "channel_pos_" + adType, ecpm, "exact", "CNY", level));
    }
}
