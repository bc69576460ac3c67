/*
 * Stand-in for the DataRangers analytics SDK's AppLog (outside code that can't be had here; there is
 * no analytics server to send to). init keeps the InitConfig. Each event is recorded as one line,
 *     onEventV3 <name> {key=(Type)value, ...}
 * with the bundle's keys sorted and each value's Java type named (e.g. "level=(Integer)12"). The line
 * is written to the Android log under the tag "AppLog" and handed to the logger set in the InitConfig,
 * if any (events sent before init have no logger yet). Everything runs on the caller's thread.
 */
package com.bytedance.applog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLog {

    private static final String TAG = "AppLog";

    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        record("init " + initConfig);
    }

    public static void onEventV3(String event, Bundle params) {
        StringBuilder line = new StringBuilder("onEventV3 ").append(event).append(" {");
        if (params != null) {
            List<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            for (int i = 0; i < keys.size(); i++) {
                Object value = params.get(keys.get(i));
                line.append(i == 0 ? "" : ", ").append(keys.get(i)).append("=(")
                        .append(value == null ? "null" : value.getClass().getSimpleName()).append(")").append(value);
            }
        }
        record(line.append("}").toString());
    }

    private static void record(String line) {
        Log.i(TAG, line);
        ILogger logger = config != null ? config.getLogger() : null;
        if (logger != null) {
            logger.log(line, null);
        }
    }
}
