/*
 * Stand-in for the Pangle mediation SDK's GMRewardedAdListener (outside code that can't be had
 * here): the events of a shown rewarded video.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface GMRewardedAdListener {
    void onRewardClick();

    void onRewardedAdShow();

    void onRewardedAdShowFail(AdError error);

    void onVideoComplete();

    void onVideoError();

    void onRewardedAdClosed();

    void onRewardVerify(RewardItem rewardItem);

    void onSkippedVideo();
}
