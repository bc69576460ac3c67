/*
 * The callback of RealNameProtocol, run on its worker thread; a failure carries no detail.
 */
package com.u8.sdk.realname.protocol.base;

import com.u8.sdk.realname.data.RealNameInfo;

public interface IRealNameResultListener {

    void onRealNameSuccess(RealNameInfo info);

    void onRealNameFailed();
}
