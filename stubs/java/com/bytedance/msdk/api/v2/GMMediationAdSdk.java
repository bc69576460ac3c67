/*
 * Stand-in for the Pangle mediation SDK's entry point GMMediationAdSdk (outside code that can't be
 * had here). initialize fetches the mediation config, which here arrives on the main thread after
 * the call returns; the registered config callbacks are then told, once each.
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    private static final List<GMConfigCallback> s_callbacks = new ArrayList<GMConfigCallback>();
    private static boolean s_configLoaded;

    public static void initialize(Context context, final GMAdConfig config) {
        s_configLoaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config.debug) {
                Log.d("GMMediationAdSdk", "config loaded for app " + config.appId + " (" + config.appName + ")");
            }
            s_configLoaded = true;
            tellConfigLoaded();
        });
    }

    /** A callback registered after the config arrived is told on the next turn of the main thread. */
    public static void registerConfigCallback(GMConfigCallback callback) {
        s_callbacks.add(callback);
        if (s_configLoaded) {
            new Handler(Looper.getMainLooper()).post(GMMediationAdSdk::tellConfigLoaded);
        }
    }

    private static void tellConfigLoaded() {
        List<GMConfigCallback> callbacks = new ArrayList<GMConfigCallback>(s_callbacks);
        s_callbacks.clear();
        for (GMConfigCallback c : callbacks) {
            c.configLoad();
        }
    }

    /** The stand-in needs no runtime permission, so it asks for none. */
    public static void requestPermissionIfNecessary(Context context) {
    }
}
