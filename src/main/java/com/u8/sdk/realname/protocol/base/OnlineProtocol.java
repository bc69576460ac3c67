/*
 * Adds pi and sessionID to the signed post and turns the answer into an OnlineInfo for the
 * listener.
 */
package com.u8.sdk.realname.protocol.base;

import com.u8.sdk.realname.data.OnlineInfo;
import com.u8.sdk.utils.LogUtil;

/**
 * A U8 server post answered with an online info; the listener may be null.
 */
public class OnlineProtocol extends U8ServerProtocol {

    private final IOnlineResultListener listener;

    public OnlineProtocol(String path, long userID, String pi, String sessionID, IOnlineResultListener listener) {
        super(path, userID);
        param("pi", pi);
        param("sessionID", sessionID);
        this.listener = listener;
    }

    @Override
    protected void onResponse(String result) {
        // A failed post (null) and an answer the parser turns into null both end as onFailed.
        OnlineInfo info = result == null ? null : ProtocolResultParser.parseOnlineResult(result);
        LogUtil.d("OnlineProtocol onResponse:" + info);
        // The answer is still parsed and logged even when no listener was given.
        if (listener == null) {
            return;
        }
        if (info == null) {
            listener.onFailed();
        } else {
            listener.onSuccess(info);
        }
    }
}
