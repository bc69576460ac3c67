/*
 * Stand-in for the Pangle ad SDK's entry point TTAdSdk (outside code that can't be had here): init
 * keeps the config and makes the ad manager.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static TTAdManager s_manager;

    public static void init(Context context, TTAdConfig config) {
        s_manager = new TTAdManager(config);
        if (config.debug) {
            Log.d("TTAdSdk", "init app " + config.appId + " (" + config.appName + ")");
        }
    }

    /** Null before init. */
    public static TTAdManager getAdManager() {
        return s_manager;
    }
}
