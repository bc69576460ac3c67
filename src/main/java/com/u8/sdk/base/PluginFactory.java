/*
 * Builds a plug-in by reflection from the developer config; type 2, for example, reads key
 * "U8_PLUGIN_2". Callers cast the returned Object to their own contract.
 */
package com.u8.sdk.base;

import android.app.Activity;
import android.text.TextUtils;

import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;

/**
 * Creates the plug-in that the developer config names for a plug-in type (key U8_PLUGIN_type).
 */
public class PluginFactory {

    private static PluginFactory instance;

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public Object initPlugin(int type) {
        String className = U8SDK.getInstance().getSDKParams().getString("U8_PLUGIN_" + type);
        // With no class configured, the method logs a warning and returns null, so callers must
        // check for null.
        if (TextUtils.isEmpty(className)) {
            Log.w("U8SDK", "no plugin configured for type:" + type);
            return null;
        }
        try {
            // The class needs a public constructor taking just an Activity. A missing class, a
            // missing constructor or a constructor that throws all land in the catch and return
            // null.
            return Class.forName(className).getConstructor(Activity.class).newInstance(U8SDK.getInstance().getContext());
        } catch (Exception e) {
            Log.e("U8SDK", "init plugin failed:" + className, e);
            return null;
        }
    }
}
