/*
 * Reports the start of a play session to the server and passes the parsed reply to a listener.
 * start copies the user ID, pi and listener into a new instance. execute then runs report on a new
 * background thread, which signs the parameters and posts them to /user/online/start.
 * onReportResult maps a null result to onFailed and any other result to onSuccess, so listeners
 * are called on that background thread and must post UI work themselves.
 */
package com.u8.sdk.realname.protocol;

import android.annotation.SuppressLint;

import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;
import com.u8.sdk.realname.data.OnlineInfo;
import com.u8.sdk.realname.protocol.base.IOnlineResultListener;
import com.u8.sdk.realname.protocol.base.IProtocol;
import com.u8.sdk.realname.protocol.base.ProtocolResultParser;
import com.u8.sdk.realname.utils.RNUtils;
import com.u8.sdk.utils.GUtils;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.U8HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 在线时间游玩开始接口
 */
public class OnlineStart implements IProtocol {

    private long userID;
    private String pi;
    private IOnlineResultListener listener;

    public static void start(long userID, String pi, IOnlineResultListener listener) {
        LogUtil.d("OnlineStart start");
        OnlineStart query = new OnlineStart();
        query.userID = userID;
        query.pi = pi;
        query.listener = listener;
        query.execute();
    }

    @SuppressLint("DefaultLocale")
    private OnlineInfo report() {
        try {
            // Whole seconds: a clock reading of 12345 ms is sent as "12".
            String time = "" + System.currentTimeMillis() / 1000;
            Map<String, String> params = new HashMap<>();

            params.put("appID", "" + U8SDK.getInstance().getAppID());
            params.put("channelID", "" + U8SDK.getInstance().getCurrChannel());
            params.put("userID", "" + userID);
            params.put("time", time);
            params.put("deviceID", GUtils.getDeviceID(U8SDK.getInstance().getContext()));
            params.put("pi", pi);

            // The signature is computed from the parameters put so far and then added under its
            // own key.
            String sign = RNUtils.generateSign(params, U8SDK.getInstance().getAppKey());
            params.put("sign", sign);

            String queryResult = U8HttpUtils.httpPost(U8SDK.getInstance().getU8ServerURL() + "/user/online/start", params);
            return ProtocolResultParser.parseOnlineResult(queryResult);
        } catch (Exception e) {
            Log.e("U8SDK", "online start protocol exception.", e);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OnlineInfo info = report();
                onReportResult(info);
            }
        }).start();
    }

    private void onReportResult(OnlineInfo result) {
        LogUtil.d("OnlineStart onReportResult:" + result);
        // A null listener is accepted; the result is then only logged.
        if (result == null) {
            if (listener != null) {
                listener.onFailed();
            }
        } else {
            if (listener != null) {
                listener.onSuccess(result);
            }
        }
    }

}
