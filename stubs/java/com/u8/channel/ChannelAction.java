/*
 * Stand-in for the channel's action (event report) plug-in, outside code that the channel ships.
 * It logs each action with its params under the tag "ChannelAction".
 */
package com.u8.channel;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.IAction;
import com.u8.sdk.SDKParams;

public class ChannelAction implements IAction {

    private static final String TAG = "ChannelAction";

    public ChannelAction(Activity context) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void init() {
        Log.i(TAG, "init");
    }

    @Override
    public void createRole(SDKParams params) {
        Log.i(TAG, "createRole " + params);
    }

    @Override
    public void register(SDKParams params) {
        Log.i(TAG, "register " + params);
    }

    @Override
    public void levelUp(SDKParams params) {
        Log.i(TAG, "levelUp " + params);
    }

    @Override
    public void purchase(SDKParams params) {
        Log.i(TAG, "purchase " + params);
    }

    @Override
    public void buy(SDKParams params) {
        Log.i(TAG, "buy " + params);
    }

    @Override
    public void customEvent(String name, SDKParams params) {
        Log.i(TAG, "customEvent " + name + " " + params);
    }

    @Override
    public void task(SDKParams params) {
        Log.i(TAG, "task " + params);
    }
}
