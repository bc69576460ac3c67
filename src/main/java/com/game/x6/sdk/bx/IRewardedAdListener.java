package com.game.x6.sdk.bx;

/**
 * The events of a rewarded video that is loaded first and shown later.
 */
public interface IRewardedAdListener {

    void onLoaded(RewardedVideoAd ad);

    void onFailed(int code, String msg);

    void onShow();

    void onClicked();

    void onSkip();

    void onClosed();

    void onReward(String ticket, int type);
}
