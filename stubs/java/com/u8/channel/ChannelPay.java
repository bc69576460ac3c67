/*
 * Stand-in for the channel's billing SDK (the U8 pay plug-in, IPay type 2): there is no billing
 * service here, so every order is answered unpaid.
 */
package com.u8.channel;

import android.app.Activity;

import com.u8.sdk.IPay;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;

public class ChannelPay implements IPay {

    public static final int CODE_PAY_FAILED = 12;

    public ChannelPay(Activity context) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return "pay".equals(methodName);
    }

    @Override
    public void pay(PayParams data) {
        Log.d("U8SDK", "channel pay. price:" + data.getPrice());
        U8SDK.getInstance().onResult(CODE_PAY_FAILED, "pay failed: no billing service");
    }
}
