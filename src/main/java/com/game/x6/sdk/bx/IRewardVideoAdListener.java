package com.game.x6.sdk.bx;

/**
 * The events of a rewarded video that is loaded and shown in one call.
 */
public interface IRewardVideoAdListener extends IAdListener {

    void onReward(String ticket, int type);
}
