/*
 * Forwards game analytics to the AppLog SDK. Init must run first and builds the SDK configuration
 * from the Unity activity's application context. The other methods turn their arguments into a
 * Bundle and send it as a named event, or pass purchase and registration data to GameReportHelper.
 * Level start, finish and failure all produce the same one-field event and differ only by event
 * name.
 */
package com.lanvavia.hub.datarangers;

import android.os.Bundle;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.unity3d.player.UnityPlayer;

public class SdkWrapper {
    private static final String EVENT_START_LEVEL = "gt_start_play";
    private static final String EVENT_FINISH_LEVEL = "gt_end_play";
    private static final String EVENT_FAIL_LEVEL = "gt_fail_play";

    /**
     * The debug flag only decides whether a logger is attached that writes SDK messages to logcat
     * under the tag DataRangers.
     */
    public static void Init(String appId, String appName, String channel, boolean debug) {
        InitConfig config = new InitConfig(appId, channel);
        config.setAppName(appName);
        config.setUriConfig(0);
        config.setAutoStart(true);
        config.setEnablePlay(true);
        if (debug) {
            config.setLogger(new ILogger() {
                @Override
                public void log(String msg, Throwable e) {
                    Log.i("DataRangers", msg, e);
                }
            });
        }
        AppLog.init(UnityPlayer.currentActivity.getApplicationContext(), config);
    }

    public static void CustomEvent(String eventName, String dict) {
        CustomEvent(eventName, new String[]{dict});
    }

    /**
     * Each entry has the form key:$<tag><value>, and the tag picks the Bundle type: "level:$I3"
     * puts int 3 under "level", and "name:$Gboss" puts the string "boss". Null entries, entries
     * without a colon, values not starting with "$" and unknown tags are skipped. Only the text
     * between the first and second colon is used as the value. A value that fails to parse throws
     * out of the method, so no event is sent. An empty array still sends the event with an empty
     * Bundle.
     */
    public static void CustomEvent(String eventName, String[] dicts) {
        Bundle bundle = new Bundle();
        for (String dict : dicts) {
            String[] splited = dict != null ? dict.split(":") : null;
            if (splited == null || splited.length < 2) {
                continue;
            }
            String key = splited[0];
            String rawValue = splited[1];
            if (rawValue.startsWith("$")) {
                String decodedValue = rawValue.substring(2);
                char typeTag = rawValue.charAt(1);
                switch (typeTag) {
                    case 'Z': {
                        // parseBoolean never throws: any text other than "true", in any case,
                        // gives false.
                        boolean value = Boolean.parseBoolean(decodedValue);
                        bundle.putBoolean(key, value);
                        break;
                    }
                    case 'B': {
                        byte value = Byte.parseByte(decodedValue);
                        bundle.putByte(key, value);
                        break;
                    }
                    case 'C': {
                        // Only the first character is kept; an empty value throws here.
                        char value = decodedValue.charAt(0);
                        bundle.putChar(key, value);
                        break;
                    }
                    case 'S': {
                        short value = Short.parseShort(decodedValue);
                        bundle.putShort(key, value);
                        break;
                    }
                    case 'I': {
                        int value = Integer.parseInt(decodedValue);
                        bundle.putInt(key, value);
                        break;
                    }
                    case 'J': {
                        long value = Long.parseLong(decodedValue);
                        bundle.putLong(key, value);
                        break;
                    }
                    case 'F': {
                        float value = Float.parseFloat(decodedValue);
                        bundle.putFloat(key, value);
                        break;
                    }
                    case 'D': {
                        double value = Double.parseDouble(decodedValue);
                        bundle.putDouble(key, value);
                        break;
                    }
                    case 'G': {
                        bundle.putString(key, decodedValue);
                        break;
                    }
                }
            }
        }
        AppLog.onEventV3(eventName, bundle);
    }

    public static void ReportPurchase(String productCategory, String productId,
                                      String productName, int productQuantity, String productCurrencyType,
                                      String productOrderId, boolean realCurrencyPayment, int realCurrencyAmount) {
        GameReportHelper.onEventPurchase(productCategory, productId, productName, productQuantity, productCurrencyType, productOrderId, realCurrencyPayment, realCurrencyAmount);
    }

    public static void ReportRegister() {
        // Registration is always reported with the fixed arguments "qq" and true.
        GameReportHelper.onEventRegister("qq", true);
    }

    public static void StartLevel(String levelName) {
        reportLevel(EVENT_START_LEVEL, levelName);
    }

    public static void FinishLevel(String levelName, int minutes) {
        reportLevel(EVENT_FINISH_LEVEL, levelName);
    }


    public static void FailLevel(String levelName, int minutes) {
        reportLevel(EVENT_FAIL_LEVEL, levelName);
    }


    /**
     * The level name goes under the key ecTypeName, so StartLevel("1-2") sends gt_start_play with
     * ecTypeName "1-2".
     */
    private static void reportLevel(String eventName, String levelName) {
        Bundle bundle = new Bundle();
        bundle.putString("ecTypeName", levelName);
        AppLog.onEventV3(eventName, bundle);
    }
}
