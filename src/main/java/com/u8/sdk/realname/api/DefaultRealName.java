/*
 * Starts the real-name flow for a logged-in user by storing the user, giving its ID to URNPlatform
 * and asking the server for its verification state through RealNameQuery. Each reply is posted to
 * the main thread before acting on it. State 0 or a failed query opens the real-name dialog, and
 * any other state passes the returned info to URNRule to apply limits.
 */
package com.u8.sdk.realname.api;

import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;
import com.u8.sdk.realname.core.URNPlatform;
import com.u8.sdk.realname.data.RealNameInfo;
import com.u8.sdk.realname.protocol.RealNameQuery;
import com.u8.sdk.realname.protocol.base.IRealNameResultListener;
import com.u8.sdk.realname.rule.URNRule;
import com.u8.sdk.realname.ui.U8RealNameDialog;
import com.u8.sdk.verify.UToken;

public class DefaultRealName {

    private static DefaultRealName instance;

    /**
     * Set by doRealName and read by queryRealName and callRealName, so neither may run before
     * doRealName.
     */
    private UToken userInfo;

    private final int MAX_RETRY_NUM = 3;

    private int retryNum = 0;


    private DefaultRealName() {

    }

    public static DefaultRealName getInstance() {
        if (instance == null) {
            instance = new DefaultRealName();
        }
        return instance;
    }


    public void doRealName(UToken user) {
        userInfo = user;
        URNPlatform.getInstance().setUserID(user.getUserID());
        queryRealName();
    }

    /**
     * The strict greater-than check lets retryNum climb 0→1→2→3→4, each with a new query, before
     * the fifth call returns.
     */
    private void retryQueryRealName() {
        if (retryNum > MAX_RETRY_NUM) {
            return;
        }
        retryNum++;
        queryRealName();
    }


    private void queryRealName() {
        RealNameQuery.start(userInfo.getUserID(), new IRealNameResultListener() {
            @Override
            public void onRealNameSuccess(final RealNameInfo info) {
                final int realNameState = info.getRealNameState();
                U8SDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (realNameState == 0) {
                            callRealName();
                        } else {
                            URNRule.getInstance().startRule(info);
                        }
                    }
                });
            }

            @Override
            public void onRealNameFailed() {
                U8SDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callRealName();
                    }
                });
            }
        });
    }

    /**
     * Reached on the main thread from both callbacks above.
     */
    private void callRealName() {
        Log.d("U8SDK_UniRealName", "DefaultRealName callRealName..." + userInfo.getUserID());
        U8RealNameDialog.showDialog(U8SDK.getInstance().getContext(), userInfo);
    }

}
