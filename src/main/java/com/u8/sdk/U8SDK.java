/*
 * A process-wide singleton that holds the activity passed to init, the pairs read from the
 * developer_config.properties asset, and a main-thread Handler. Other modules read the app ID,
 * key, channel, area code and server URL from those pairs, post work to the main thread, and send
 * results to Unity through U8UnityContext.sendCallback. Video events are forwarded to the activity
 * when it implements IU8SDKVideoListener. init must run first: before it, getContext returns null,
 * the config is empty and runOnMainThread has no handler.
 */
package com.u8.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.u8.sdk.log.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Properties;

/**
 * The U8 core: holds the Unity activity and the developer config, and hands results on to Unity.
 */
public class U8SDK {

    private static final String DEVELOPER_CONFIG = "developer_config.properties";

    private static U8SDK instance;

    private Activity context;
    private SDKParams developInfo = new SDKParams();
    private IU8SDKVideoListener videoListener;
    private Handler mainThreadHandler;

    private U8SDK() {
    }

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    public void init(Activity context) {
        this.context = context;
        this.mainThreadHandler = new Handler(Looper.getMainLooper());
        if (context instanceof IU8SDKVideoListener) {
            this.videoListener = (IU8SDKVideoListener) context;
        }
        // A missing or unreadable asset is only logged and leaves the config empty, so the app ID
        // and channel then read as 0.
        try (InputStream in = context.getAssets().open(DEVELOPER_CONFIG)) {
            Properties props = new Properties();
            props.load(in);
            // Every value is stored as a string, so numeric keys are parsed again on each read by
            // SDKParams.getInt.
            for (String key : props.stringPropertyNames()) {
                developInfo.put(key, props.getProperty(key));
            }
        } catch (Exception e) {
            Log.e("U8SDK", "load developer config failed.", e);
        }
        Log.d("U8SDK", "U8SDK inited. appID:" + getAppID() + "; channel:" + getCurrChannel());
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public int getAppID() {
        return developInfo.getInt("U8_APPID");
    }

    public String getAppKey() {
        return developInfo.getString("U8_APPKEY");
    }

    public int getCurrChannel() {
        return developInfo.getInt("U8_CHANNEL");
    }

    public String getAreaCode() {
        return developInfo.getString("U8_AREA_CODE");
    }

    public String getU8ServerURL() {
        return developInfo.getString("U8_SERVER_URL");
    }

    public void runOnMainThread(Runnable runnable) {
        mainThreadHandler.post(runnable);
    }

    public void onResult(int code, String msg) {
        try {
            // Code 11 with a message becomes {"code":11,"msg":"..."}, delivered to Unity's
            // OnResult handler.
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("msg", msg);
            U8UnityContext.sendCallback("OnResult", json.toString());
        } catch (Exception e) {
            Log.e("U8SDK", "onResult failed.", e);
        }
    }

    public void onLoginResult(String result) {
        U8UnityContext.sendCallback("OnLoginResult", result);
    }

    public void startPlaying(String videoId) {
        // These five video calls rely on init having received an activity that implements
        // IU8SDKVideoListener; otherwise videoListener is null.
        videoListener.startPlaying(videoId);
    }

    public void stopPlaying(String videoId) {
        videoListener.stopPlaying(videoId);
    }

    public void closePlaying(String videoId) {
        videoListener.closePlaying(videoId);
    }

    public void playComplete() {
        videoListener.playComplete();
    }

    public void playError(int code, String msg) {
        videoListener.playError(code, msg);
    }
}
