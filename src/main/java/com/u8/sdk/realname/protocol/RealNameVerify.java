/*
 * Posts the user ID plus "realName" and "idCard" to "/user/realname/verify". Both params are added
 * before execute, because the worker thread reads the map when it posts.
 */
package com.u8.sdk.realname.protocol;

import com.u8.sdk.realname.protocol.base.IRealNameResultListener;
import com.u8.sdk.realname.protocol.base.RealNameProtocol;
import com.u8.sdk.utils.LogUtil;

/**
 * 实名认证接口
 */
public class RealNameVerify {

    public static void start(long userID, String realName, String idCard, IRealNameResultListener listener) {
        LogUtil.d("RealNameVerify start");
        new RealNameProtocol("/user/realname/verify", userID, listener)
                .param("realName", realName).param("idCard", idCard).execute();
    }
}
