/*
 * Posts only the user ID to "/user/realname/query" and returns at once; the listener receives the
 * parsed record, or onRealNameFailed, on a worker thread.
 */
package com.u8.sdk.realname.protocol;

import com.u8.sdk.realname.protocol.base.IRealNameResultListener;
import com.u8.sdk.realname.protocol.base.RealNameProtocol;
import com.u8.sdk.utils.LogUtil;

/**
 * 实名信息查询接口
 */
public class RealNameQuery {

    public static void start(long userID, IRealNameResultListener listener) {
        LogUtil.d("RealNameQuery start");
        new RealNameProtocol("/user/realname/query", userID, listener).execute();
    }
}
