/*
 * A signed post whose answer is parsed into a RealNameInfo and passed to the listener on the
 * worker thread.
 */
package com.u8.sdk.realname.protocol.base;

import com.u8.sdk.realname.data.RealNameInfo;
import com.u8.sdk.utils.LogUtil;

/**
 * A U8 server post answered with a real-name info.
 */
public class RealNameProtocol extends U8ServerProtocol {

    private final IRealNameResultListener listener;

    public RealNameProtocol(String path, long userID, IRealNameResultListener listener) {
        super(path, userID);
        this.listener = listener;
    }

    @Override
    protected void onResponse(String result) {
        // A null result from a failed post skips parsing. That case and a null from the parser
        // both call onRealNameFailed.
        RealNameInfo info = result == null ? null : ProtocolResultParser.parseRealNameResult(result);
        LogUtil.d("RealNameProtocol onResponse:" + info);
        if (info == null) {
            listener.onRealNameFailed();
        } else {
            listener.onRealNameSuccess(info);
        }
    }
}
