/*
 * Stand-in for the Pangle mediation SDK's GMRewardedAdLoadCallback (outside code that can't be had
 * here): the answers to GMRewardAd.loadAd.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;

public interface GMRewardedAdLoadCallback {
    void onRewardVideoAdLoad();

    void onRewardVideoLoadFail(AdError adError);

    void onRewardVideoCached();
}
