/*
 * Static wrappers that pass the tag, the message and an optional throwable straight to
 * android.util.Log at debug, warning or error level.
 */
package com.u8.sdk.log;

/**
 * The SDK's log, written to Android's log.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        android.util.Log.e(tag, msg, e);
    }
}
