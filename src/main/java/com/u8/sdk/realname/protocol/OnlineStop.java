/*
 * The same request as OnlineQuery, sent to "/user/online/stop"; it returns at once, and the answer
 * reaches the listener, if there is one, on a worker thread.
 */
package com.u8.sdk.realname.protocol;

import com.u8.sdk.realname.protocol.base.IOnlineResultListener;
import com.u8.sdk.realname.protocol.base.OnlineProtocol;
import com.u8.sdk.utils.LogUtil;

/**
 * 在线时间游玩结束接口
 */
public class OnlineStop {

    public static void start(long userID, String pi, String sessionID, IOnlineResultListener listener) {
        LogUtil.d("OnlineStop start");
        new OnlineProtocol("/user/online/stop", userID, pi, sessionID, listener).execute();
    }
}
