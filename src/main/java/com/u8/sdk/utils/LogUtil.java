package com.u8.sdk.utils;

import com.u8.sdk.log.Log;

/**
 * The SDK's log under its own tag.
 */
public class LogUtil {

    private static final String TAG = "U8SDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
