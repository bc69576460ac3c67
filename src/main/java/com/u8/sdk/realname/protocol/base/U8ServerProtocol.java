/*
 * Subclasses set the path and params in the constructor, may add more through param, and then call
 * execute. The shared fields and the signature are added only at post time, on the worker thread.
 */
package com.u8.sdk.realname.protocol.base;

import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;
import com.u8.sdk.realname.utils.RNUtils;
import com.u8.sdk.utils.GUtils;
import com.u8.sdk.utils.U8HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A signed form post to the U8 server on a worker thread; its answer (null when the post failed)
 * goes to onResponse on that thread.
 */
public abstract class U8ServerProtocol implements IProtocol {

    private final String path;
    private final Map<String, String> params = new HashMap<>();

    protected U8ServerProtocol(String path, long userID) {
        this.path = path;
        params.put("userID", "" + userID);
    }

    public U8ServerProtocol param(String key, String value) {
        params.put(key, value);
        return this;
    }

    protected abstract void onResponse(String result);

    private String post() {
        try {
            // The shared fields go in last, so they overwrite any param of the same name. sign is
            // then computed over the whole map as it stands.
            params.put("appID", "" + U8SDK.getInstance().getAppID());
            params.put("channelID", "" + U8SDK.getInstance().getCurrChannel());
            // Seconds since the epoch; 12345678 ms becomes 12345.
            params.put("time", "" + System.currentTimeMillis() / 1000);
            params.put("deviceID", GUtils.getDeviceID(U8SDK.getInstance().getContext()));
            params.put("sign", RNUtils.generateSign(params, U8SDK.getInstance().getAppKey()));
            return U8HttpUtils.httpPost(U8SDK.getInstance().getU8ServerURL() + path, params);
        } catch (Exception e) {
            // Any exception here, including one from the device ID or the signing, is logged and
            // turns into a null result.
            Log.e("U8SDK", "protocol " + path + " exception.", e);
        }
        return null;
    }

    @Override
    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // onResponse runs on this new thread, not the main thread; UI work from it has to
                // go through U8SDK.runOnMainThread.
                onResponse(post());
            }
        }).start();
    }
}
