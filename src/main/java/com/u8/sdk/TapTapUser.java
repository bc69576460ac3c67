/*
 * Adapts TapTapSDK to the user plugin interface through U8UserAdapter. Creating an instance
 * triggers TapTapSDK's immediate init success. Both login and switchLogin run the device-ID login,
 * and login(String) passes the given ID through.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.utils.Arrays;

public class TapTapUser extends U8UserAdapter {

    /**
     * Method names answered as supported by isSupportMethod; any other name returns false.
     */
    private String[] supportedMethods = {
            "login",
            "switchLogin",
    };
    public TapTapUser(Activity context){
        TapTapSDK.getInstance().init();
    }

    @Override
    public void login() {
        TapTapSDK.getInstance().login();
    }

    @Override
    public void login(String UserId) {
        TapTapSDK.getInstance().login(UserId);
    }

    @Override
    public void switchLogin() {
        // Switching accounts runs the same device-ID login as login(), so it reports the same
        // userId again.
        TapTapSDK.getInstance().login();
    }

    @Override
    public boolean isSupportMethod(String methodName){

        return Arrays.contain(supportedMethods, methodName);
    }

}
