/*
 * Stores itself as the current instance in onCreate before U8SDK.init runs, so the core gets this
 * activity as both its context and its video listener. Pause and resume are passed on to URNRule.
 * Every message to Unity goes to one fixed game object, and each playback event becomes a small
 * JSON string sent under the name OnVideoResult.
 */
package com.u8.sdk;

import android.os.Bundle;

import com.u8.sdk.log.Log;
import com.u8.sdk.realname.rule.URNRule;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

/**
 * The Unity activity: starts the U8 core and sends its results to Unity.
 */
public class U8UnityContext extends UnityPlayerActivity implements IU8SDKVideoListener {

    /**
     * UnitySendMessage delivers to the scene object with exactly this name, so the Unity side must
     * use the same name.
     */
    public static final String CALLBACK_GAMEOBJECT_NAME = "(u8sdk_callback)";

    private static U8UnityContext currContext;

    public static U8UnityContext getCurrConext() {
        return currContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before init, so anything init reaches can already find this activity through
        // getCurrConext.
        currContext = this;
        U8SDK.getInstance().init(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        URNRule.getInstance().onGamePause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        URNRule.getInstance().onGameResume();
    }

    public static void sendCallback(String name, String jsonParams) {
        Log.d("U8SDK", "sendCallback " + name + ":" + jsonParams);
        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, name, jsonParams);
    }

    private void sendVideoCallback(String event, String key, Object value) {
        try {
            JSONObject json = new JSONObject();
            json.put("event", event);
            // Events without data, such as playComplete, send only the event field:
            // {"event":"playComplete"}.
            if (key != null) {
                json.put(key, value);
            }
            sendCallback("OnVideoResult", json.toString());
        } catch (Exception e) {
            Log.e("U8SDK", "video callback failed.", e);
        }
    }

    @Override
    public void playComplete() {
        sendVideoCallback("playComplete", null, null);
    }

    @Override
    public void playError(int code, String msg) {
        // The code and message are joined into one string; code 3 with "timeout" becomes
        // "3:timeout".
        sendVideoCallback("playError", "msg", code + ":" + msg);
    }

    @Override
    public void startPlaying(String videoId) {
        sendVideoCallback("startPlaying", "videoId", videoId);
    }

    @Override
    public void stopPlaying(String videoId) {
        sendVideoCallback("stopPlaying", "videoId", videoId);
    }

    @Override
    public void closePlaying(String videoId) {
        sendVideoCallback("closePlaying", "videoId", videoId);
    }
}
