/*
 * Performs login locally in the shown code: it builds a JSON result holding a userId and an empty
 * username and passes it to U8SDK.onLoginResult. When no user ID is supplied, the device ID from
 * GUtils is used as the userId. init reports success to U8SDK at once, with code 1. Access goes
 * through the lazy getInstance, but the public constructor also allows separate instances.
 */
package com.u8.sdk;

import android.text.TextUtils;

import com.u8.sdk.log.Log;
import com.u8.sdk.utils.GUtils;
import com.u8.sdk.utils.LogUtil;

import org.json.JSONObject;

public class TapTapSDK {

    public static TapTapSDK instance;

    public static TapTapSDK getInstance(){
        if(instance == null){
            instance = new TapTapSDK();
        }

        return instance;
    }

    public TapTapSDK(){

    }

    /**
     * Always uses the device ID, so repeated calls on one device report the same userId.
     */
    public void login(){

        Log.d("U8SDK", "begin TapTap login...");

        String uid = GUtils.getDeviceID(U8SDK.getInstance().getContext());
        try {
            JSONObject data=new JSONObject();
            data.put("userId",uid);
            data.put("username","");
            U8SDK.getInstance().onLoginResult(data.toString());
            LogUtil.d(" init success ...");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(" exception ..." + e.getMessage());
        }
    }

    public void login(String userId){

        Log.d("U8SDK", "begin TapTap login...");

        // TextUtils.isEmpty is true for both null and "", so either one falls back to the device
        // ID.
        if(TextUtils.isEmpty(userId)){
            //未传入用户ID时使用设备ID
            userId = GUtils.getDeviceID(U8SDK.getInstance().getContext());
            Log.d("U8SDK", "begin TapTap login userID == null get DeviceID...");
        }else {
            Log.d("U8SDK", "begin TapTap login userId !=null..." + userId);
        }

        try {
            JSONObject data=new JSONObject();
            data.put("userId",userId);
            data.put("username","");
            U8SDK.getInstance().onLoginResult(data.toString());
            LogUtil.d(" init success ...");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(" exception ..." + e.getMessage());
        }
    }

    public void init(){
        U8SDK.getInstance().onResult(1, "sdk init success");
    }

}
