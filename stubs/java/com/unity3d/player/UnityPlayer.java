/*
 * Stand-in for the Unity engine's UnityPlayer (outside code: Unity is the host and can't be had here).
 * It holds the current activity and logs, under the tag "Unity", each message sent to Unity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
