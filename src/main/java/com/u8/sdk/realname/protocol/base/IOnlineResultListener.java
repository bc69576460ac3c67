/*
 * The callback of OnlineProtocol, called on its worker thread with either the parsed info or a
 * failure.
 */
package com.u8.sdk.realname.protocol.base;

import com.u8.sdk.realname.data.OnlineInfo;

public interface IOnlineResultListener {

    void onSuccess(OnlineInfo info);

    void onFailed();
}
