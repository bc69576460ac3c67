/*
 * Stand-in for the channel's billing SDK (the U8 pay plug-in, IPay type 2): there is no billing
 * service here, so every order is answered unpaid unless a test's own call sets it to answer paid.
 */
package com.u8.channel;

import android.app.Activity;

import com.u8.sdk.IPay;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;

public class ChannelPay implements IPay {

    public static final int CODE_PAY_SUCCESS = 10;
    public static final int CODE_PAY_FAILED = 12;

    private static volatile boolean answerPaid = false;

    public ChannelPay(Activity context) {
    }

    /** For tests only: whether later orders are answered paid. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return "pay".equals(methodName);
    }

    @Override
    public void pay(PayParams data) {
        Log.d("U8SDK", "channel pay. price:" + data.getPrice() + "; paid:" + answerPaid);
        if (answerPaid) {
            U8SDK.getInstance().onResult(CODE_PAY_SUCCESS, "pay success");
        } else {
            U8SDK.getInstance().onResult(CODE_PAY_FAILED, "pay failed: no billing service");
        }
    }
}
