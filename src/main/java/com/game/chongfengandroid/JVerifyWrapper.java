/*
 * Wraps the JVerification one-tap verification SDK for calls from Unity, and hands every SDK call
 * the Application of UnityPlayer.currentActivity. Each method catches Error thrown by the SDK and
 * logs it. It then reports the failure through the caller's callback with code -1, or, for
 * checkVerifyEnable, by returning false. init is the only method that sets debug mode and installs
 * the custom authorization page config.
 */
package com.game.chongfengandroid;

import android.util.Log;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.unity3d.player.UnityPlayer;

public class JVerifyWrapper {

    private static final String TAG = "JVerifyWrapper";

    /**
     * 检查当前环境是否支持认证
     *
     * @return true可用，false不可用或出现异常
     */
    public static boolean checkVerifyEnable() {
        // Only Error is caught here; a RuntimeException, such as a NullPointerException when
        // currentActivity is null, propagates to the caller.
        try {
            return JVerificationInterface.checkVerifyEnable(UnityPlayer.currentActivity.getApplication());
        } catch (Error e) {
            Log.e(TAG, "supportSelfVerify: 异常", e);
        }
        return false;
    }

    public static void init(int loadConfigTimeout, boolean isDebug, RequestCallback<String> initCallback) {
        try {
            JVerificationInterface.setDebugMode(isDebug);
            // initCallback receives the SDK's own result on the normal path. The UI config below
            // is applied in the same try block, so it is skipped if init throws an Error.
            JVerificationInterface.init(UnityPlayer.currentActivity.getApplication(), loadConfigTimeout, initCallback);
            //初始化后，设置自定义授权页
            JVerificationInterface.setCustomUIWithConfig(new JVerifyUIConfig.Builder()
                            .setPrivacyTopOffsetY(350)
                            .setPrivacyCheckboxSize(15)
                            .enableHintToast(true, Toast.makeText(UnityPlayer.currentActivity, "请先勾选隐私协议", Toast.LENGTH_SHORT)).build()
            );
        } catch (Error e) {
            Log.e(TAG, "init: 异常", e);
            // The message is "异常" followed by e.getMessage(), so an Error without a message yields
            // "异常null".
            initCallback.onResult(-1, "异常" + e.getMessage());
        }
    }

    public static void loginAuth(VerifyListener verifyCallback) {
        try {
            JVerificationInterface.loginAuth(UnityPlayer.currentActivity.getApplication(), verifyCallback);
        } catch (Error e) {
            Log.e(TAG, "selfVerify: 异常", e);
            // Unlike the two-argument callbacks, VerifyListener also takes a third value, passed
            // as an empty string on this failure path.
            verifyCallback.onResult(-1, "异常" + e.getMessage(), "");
        }
    }

    public static void preLogin(int timeoutMillis, PreLoginListener preLoginListener) {
        try {
            // timeoutMillis is passed through unchanged. The listener gets the SDK's result, or -1
            // from the catch below.
            JVerificationInterface.preLogin(UnityPlayer.currentActivity.getApplication(), timeoutMillis, preLoginListener);
        } catch (Error e) {
            Log.e(TAG, "preLogin: 异常", e);
            preLoginListener.onResult(-1, "异常" + e.getMessage());
        }
    }
}
