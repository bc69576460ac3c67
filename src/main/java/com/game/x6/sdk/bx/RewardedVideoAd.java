package com.game.x6.sdk.bx;

import android.app.Activity;

/**
 * A loaded rewarded video; its events go to the listener given to the load.
 */
public interface RewardedVideoAd {

    void show(Activity activity);
}
