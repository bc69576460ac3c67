/*
 * Stand-in for the JVerify one-click phone login SDK's entry point (outside sign-in service that can't
 * be had here): a plain stand-in that lets the callers run, with no carrier gateway behind it.
 *
 * Every answer is given directly, on the caller's thread, before the call returns. Codes:
 *   init      1000 "init success" (each init succeeds)
 *   preLogin  2000 "prelogin success"
 *   loginAuth 3000 with a fresh login token as content and the SIM's operator name (or "")
 *   preLogin and loginAuth before init: 4001 "not inited"; with no SIM ready: 4002 "no SIM ready"
 *   (loginAuth's operator is "" on these).
 * checkVerifyEnable is true when the device's SIM state is SIM_STATE_READY. With debug mode on, each
 * answer and the custom UI settings are also logged under the tag "JVerify" (no page is shown).
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class JVerificationInterface {

    private static final String TAG = "JVerify";

    private static boolean debug;
    private static boolean inited;

    public static boolean checkVerifyEnable(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        inited = true;
        debugLog("init: 1000 init success");
        callback.onResult(1000, "init success");
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        debugLog("custom UI: " + config);
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        int code = checkReady(context);
        String content = code == 0 ? "prelogin success" : failure(code);
        code = code == 0 ? 2000 : code;
        debugLog("preLogin: " + code + " " + content);
        listener.onResult(code, content);
    }

    public static void loginAuth(Context context, VerifyListener listener) {
        int code = checkReady(context);
        String content = code == 0 ? UUID.randomUUID().toString() : failure(code);
        String operator = "";
        if (code == 0) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            operator = tm.getSimOperatorName() != null ? tm.getSimOperatorName() : "";
            code = 3000;
        }
        debugLog("loginAuth: " + code + " " + content + " " + operator);
        listener.onResult(code, content, operator);
    }

    /** 0 when a login can go on, else the failure code. */
    private static int checkReady(Context context) {
        if (!inited) {
            return 4001;
        }
        return checkVerifyEnable(context) ? 0 : 4002;
    }

    private static String failure(int code) {
        return code == 4001 ? "not inited" : "no SIM ready";
    }

    private static void debugLog(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
