/*
 * Posts the user ID, pi and session ID to "/user/online/query" on a worker thread; the listener,
 * which may be null, receives the parsed answer or onFailed on that thread.
 */
package com.u8.sdk.realname.protocol;

import com.u8.sdk.realname.protocol.base.IOnlineResultListener;
import com.u8.sdk.realname.protocol.base.OnlineProtocol;
import com.u8.sdk.utils.LogUtil;

/**
 * 在线时间及充值查询接口
 */
public class OnlineQuery {

    public static void start(long userID, String pi, String sessionID, IOnlineResultListener listener) {
        LogUtil.d("OnlineQuery start");
        new OnlineProtocol("/user/online/query", userID, pi, sessionID, listener).execute();
    }
}
