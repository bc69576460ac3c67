/*
 * Relays ad requests from the game to U8BX and reports every ad lifecycle event back through
 * sendCallbackToUnity as one "OnAdResult" JSON message. A reward video can be loaded and shown in
 * one call with showRewardVideoAd. It can also be loaded first with loadRewardVideoAd, which keeps
 * the ad in lastRewardAd, and shown later with showRewardVideoAdForLoad. Splash, popup and banner
 * requests are issued on the UI thread of the current U8UnityContext. initAd initialises U8BX and
 * registers an eCPM listener that forwards revenue data tagged with the matching ad type name.
 */
package com.u8.sdk;

import android.util.Log;

import com.game.x6.sdk.bx.ECPMData;
import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.IECPMListener;
import com.game.x6.sdk.bx.IRewardedAdListener;
import com.game.x6.sdk.bx.RewardedVideoAd;
import com.game.x6.sdk.plugin.U8BX;

import org.json.JSONObject;

public class GameAdWrapper {
    private final String TAG = "GameAdWrapper";

    public static GameAdWrapper instance = null;

    private GameAdWrapper(){
    }

    public static GameAdWrapper getInstance(){
        if(instance == null){
            instance = new GameAdWrapper();
        }
        return instance;
    }
    /**
     * Set only by loadRewardVideoAd's onLoaded, not by showRewardVideoAd. It is not cleared after
     * showing, so it holds the most recently loaded ad until the next load replaces it.
     */
    private RewardedVideoAd lastRewardAd = null;
    public void showRewardVideoAd(){
        Log.d("U8SDK", "u8sdk reward video ad called.");

        // The load is started on the caller's thread. Only the show step is moved to the UI
        // thread, inside onLoaded. The failure code and message are logged and not sent on;
        // onReward also drops its reward name and amount, so the game receives only the event
        // name.
        U8BX.getInstance().loadRewardVideoAd("关卡药匙", 5, new IRewardedAdListener() {

            @Override
            public void onLoaded(RewardedVideoAd ad) {
                sendCallbackToUnity("rewardVideo", "onLoaded", null);
                Log.d("U8SDK", "reward video custom show");

                U8UnityContext.getCurrConext().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Guards against onLoaded delivering a null ad, which would otherwise
                        // throw on the UI thread.
                        if (ad != null) {
                            ad.show(U8UnityContext.getCurrConext());
                        }
                    }
                });
            }

            @Override
            public void onFailed(int i, String s) {
                Log.e(TAG, "reward ad load failed. code:" + i + ";msg:" + s);
                sendCallbackToUnity("rewardVideo", "onFailed", null);
            }

            @Override
            public void onShow() {
                sendCallbackToUnity("rewardVideo", "onShow", null);
            }

            @Override
            public void onClicked() {
                sendCallbackToUnity("rewardVideo", "onClicked", null);
            }

            @Override
            public void onSkip() {
                sendCallbackToUnity("rewardVideo", "onSkip", null);
            }

            @Override
            public void onClosed() {
                sendCallbackToUnity("rewardVideo", "onClosed", null);
            }

            @Override
            public void onReward(String s, int i) {
                sendCallbackToUnity("rewardVideo", "onReward", null);
            }
        });
    }

    public void loadRewardVideoAd(){
        Log.d("U8SDK", "u8sdk reward video ad called.");

        // Uses the same placement string and count as showRewardVideoAd but does not show the ad.
        // The game decides when to call showRewardVideoAdForLoad.
        U8BX.getInstance().loadRewardVideoAd("关卡药匙", 5, new IRewardedAdListener() {

            @Override
            public void onLoaded(RewardedVideoAd ad) {
                // Stored before onLoaded is sent, so a showRewardVideoAdForLoad call made in
                // response to that message finds the ad.
                lastRewardAd = ad;
                sendCallbackToUnity("rewardVideo", "onLoaded", null);
                Log.d("U8SDK", "reward video custom show");
            }

            @Override
            public void onFailed(int i, String s) {
                Log.e(TAG, "reward ad load failed. code:" + i + ";msg:" + s);
                sendCallbackToUnity("rewardVideo", "onFailed", null);
            }

            @Override
            public void onShow() {
                sendCallbackToUnity("rewardVideo", "onShow", null);
            }

            @Override
            public void onClicked() {
                sendCallbackToUnity("rewardVideo", "onClicked", null);
            }

            @Override
            public void onSkip() {
                sendCallbackToUnity("rewardVideo", "onSkip", null);
            }

            @Override
            public void onClosed() {
                sendCallbackToUnity("rewardVideo", "onClosed", null);
            }

            @Override
            public void onReward(String s, int i) {
                sendCallbackToUnity("rewardVideo", "onReward", null);
            }
        });
    }

    /**
     * If no ad has been loaded, this does nothing and sends no callback, so the game gets neither
     * onShow nor onFailed.
     */
    public void showRewardVideoAdForLoad(){
        U8UnityContext.getCurrConext().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (lastRewardAd != null) {
                    lastRewardAd.show(U8UnityContext.getCurrConext());
                }
            }
        });
    }

    public void showSplashAd(){

        Log.d("U8SDK", "u8sdk splash ad called.");

        U8UnityContext.getCurrConext().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // U8BX both loads and shows the splash; its events arrive through this listener as
                // "splash" messages. A failure sends only "onFailed", with the code and message
                // kept in the log.
                U8BX.getInstance().showSplashAd(new IAdListener() {

                    @Override
                    public void onLoaded() {
                        sendCallbackToUnity("splash", "onLoaded", null);
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        Log.e(TAG, "splash ad failed. code:" + i + ";msg:" + s);
                        sendCallbackToUnity("splash", "onFailed", null);
                    }

                    @Override
                    public void onShow() {
                        sendCallbackToUnity("splash", "onShow", null);
                    }

                    @Override
                    public void onClicked() {
                        sendCallbackToUnity("splash", "onClicked", null);
                    }

                    @Override
                    public void onClosed() {
                        sendCallbackToUnity("splash", "onClosed", null);
                    }

                    @Override
                    public void onSkip() {
                        sendCallbackToUnity("splash", "onSkip", null);
                    }
                });
            }
        });

    }

    public void showPopupAd(){
        Log.d("U8SDK", "u8sdk popup ad called.");

        U8UnityContext.getCurrConext().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Same flow as the splash ad, with events tagged "popup".
                U8BX.getInstance().showPopupAd(new IAdListener() {

                    @Override
                    public void onLoaded() {
                        sendCallbackToUnity("popup", "onLoaded", null);
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        Log.e(TAG, "pop ad failed. code:" + i + ";msg:" + s);
                        sendCallbackToUnity("popup", "onFailed", null);
                    }

                    @Override
                    public void onShow() {
                        sendCallbackToUnity("popup", "onShow", null);
                    }

                    @Override
                    public void onClicked() {
                        sendCallbackToUnity("popup", "onClicked", null);
                    }

                    @Override
                    public void onClosed() {
                        sendCallbackToUnity("popup", "onClosed", null);
                    }

                    @Override
                    public void onSkip() {
                        sendCallbackToUnity("popup", "onSkip", null);
                    }
                });
            }
        });
    }

    public void showBannerAd(){

        Log.d("U8SDK", "u8sdk banner ad called.");

        U8UnityContext.getCurrConext().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Events are tagged "banner". The first argument is passed to U8BX unchanged.
                U8BX.getInstance().showBannerAd(2,new IAdListener() {
                    @Override
                    public void onLoaded() {
                        sendCallbackToUnity("banner", "onLoaded", null);
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        Log.e(TAG, "banner ad failed. code:" + i + ";msg:" + s);
                        sendCallbackToUnity("banner", "onFailed", null);
                    }

                    @Override
                    public void onShow() {
                        sendCallbackToUnity("banner", "onShow", null);
                    }

                    @Override
                    public void onClicked() {
                        sendCallbackToUnity("banner", "onClicked", null);
                    }

                    @Override
                    public void onClosed() {
                        sendCallbackToUnity("banner", "onClosed", null);
                    }

                    @Override
                    public void onSkip() {
                        sendCallbackToUnity("banner", "onSkip", null);
                    }
                });
            }
        });
    }

    /**
     * Should run before any ad request so the eCPM listener is in place for the ads that follow.
     */
    public void initAd(){
        Log.d("U8SDK", "u8sdk ad init called.");

        U8BX.getInstance().init();
        U8BX.getInstance().setEcpmListener(new IECPMListener(){
            @Override
            public void onECPMInfo(ECPMData data) {
                // A null report is only logged; the game receives nothing for it.
                if (data == null) {
                    Log.e(TAG, "onECPMInfo called. but data is null");
                    return;
                }
                try{
                    // Values are copied from the getters unchanged, under the same field names the
                    // game reads from "params".
                    JSONObject  adinfo = new JSONObject();
                    adinfo.put("adPosID", data.getAdPosID());
                    adinfo.put("ecpm", data.getEcpm());
                    adinfo.put("ecpmPrecision", data.getEcpmPrecision());
                    adinfo.put("currency", data.getCurrency());
                    adinfo.put("ecpmLevel", data.getEcpmLevel());

                    // 1 开屏, 2 横幅, 3 插屏, 4 激励视频, 5 原生
                    switch(data.getAdType()){

                        // An ad type of 4 is sent as "rewardVideo". Any value outside 1 to 5
                        // matches no case, so the report is dropped without a message.
                        case 1:
                            sendCallbackToUnity("splash", "onECPMInfo", adinfo);
                        break;
                        case 3:
                            sendCallbackToUnity("popup", "onECPMInfo", adinfo);
                        break;
                        case 4:
                            sendCallbackToUnity("rewardVideo", "onECPMInfo", adinfo);
                        break;
                        case 5:
                            sendCallbackToUnity("native", "onECPMInfo", adinfo);
                        break;
                        case 2:
                            sendCallbackToUnity("banner", "onECPMInfo", adinfo);
                        break;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }   
            }
        });
 
    }

    /**
     * Wraps one event for the game. For example, ("banner", "onShow", null) sends
     * {"adType":"banner","eventType":"onShow"}. A non-null params object is nested under "params"
     * as a JSON object, not as a string. Exceptions are printed instead of being thrown back into
     * the ad callbacks that call this method.
     */
    public void sendCallbackToUnity(String adType, String eventType, JSONObject params) {
        JSONObject result = new JSONObject();
        try {
            result.put("adType", adType);
            result.put("eventType", eventType);
            if (params != null) {
                result.put("params", params);
            }
            Log.d(TAG, "sendCallbackToUnity for ad :" + result.toString());
            U8UnityContext.getCurrConext().sendCallback("OnAdResult", result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
