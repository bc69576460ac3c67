/*
 * Stand-in for the Pangle ad SDK's TTAdManager (outside code that can't be had here): makes the
 * TTAdNative that loads ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {
    private final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    /** The stand-in needs no runtime permission (no device id, no location), so it asks for none. */
    public void requestPermissionIfNecessary(Context context) {
        if (config.debug) {
            Log.d("TTAdSdk", "no permission needed");
        }
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context.getApplicationContext());
    }
}
