/*
 * Stand-in for the Pangle mediation SDK's GMRewardAd (outside code that can't be had here): one
 * rewarded video ad unit. The stand-in mediates over the Pangle stand-in alone: loadAd answers on
 * the main thread after the call returns (an empty ad unit id fails), a show plays in the Pangle
 * stand-in's video page: show, at the video's end the reward verified, then close.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.sdk.openadsdk.AdPlayerActivity;

public class GMRewardAd {
    /** The network the stand-in's ads come from: the Pangle stand-in. */
    public static final int NETWORK_PANGLE = 1;

    private final String adUnitId;
    private GMAdSlotRewardVideo slot;
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(final GMAdSlotRewardVideo slot, final GMRewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onRewardVideoLoadFail(new AdError(AdError.ERROR_CODE_NO_AD_UNIT_ID, "ad unit id is empty"));
                return;
            }
            this.slot = slot;
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /** Does nothing before the load has answered. */
    public void showRewardAd(Activity activity) {
        if (slot == null) {
            return;
        }
        AdPlayerActivity.play(activity, slot.getOrientation(), new AdPlayerActivity.Player() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onRewardedAdShow();
                }
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onRewardVerify(new RewardItem(true));
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onRewardedAdClosed();
                }
            }
        });
    }

    public int getAdNetworkPlatformId() {
        return NETWORK_PANGLE;
    }

    /** The stand-in's ads are not bid for, so their price is 0. */
    public String getPreEcpm() {
        return "0";
    }

    /** The network's code id, which here is the ad unit id itself. */
    public String getAdNetworkRitId() {
        return adUnitId;
    }
}
