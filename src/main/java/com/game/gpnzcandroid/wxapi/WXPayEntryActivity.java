/*
 * Bridges WeChat Pay and Alipay authorization to Unity. Static entry points record a Unity
 * GameObject name, method name and caller key in static fields and start the request; results come
 * back later through SendMessageToUnity as "code|key". onCreate creates the shared IWXAPI and
 * stores this activity as the static instance, so both request methods rely on it having run.
 * WeChat results arrive via onNewIntent, handleIntent and onResp. Alipay authorization runs on a
 * worker thread and posts its result map to mHandler. Setup or dispatch failures send bare codes
 * -99999, -99998 or -99997 without a key.
 */
package com.game.gpnzcandroid.wxapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.pay.demo.AuthResult;
import com.alipay.sdk.pay.demo.H5PayDemoActivity;
import com.alipay.sdk.pay.demo.PayResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.u8.sdk.U8UnityContext;
import com.unity3d.player.UnityPlayer;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WXPayEntryActivity extends U8UnityContext  implements IWXAPIEventHandler {

    public static final String RSA2_PRIVATE = "";
    public static final String RSA_PRIVATE = "";
    private static final String TAG = "WXPayEntryActivity";
    /**
     * Callback target shared by the WeChat and Alipay flows, so a new request overwrites the
     * target of one still pending.
     */
    private static String unityResponseGameObjectName;
    /**
     * Set in onCreate and used as the Activity for the Alipay AuthTask.
     */
    private static WXPayEntryActivity wxPayEntryActivity;
    private static String unityResponseMethodName;
    /**
     * Caller token echoed after "|" in each result; for example, errCode 0 with key 42 is sent as
     * "0|42".
     */
    private static int unityKey;
    /**
     * Null until onCreate runs, or if creation threw. RequestPay then reports -99999 and
     * isWxAppInstalled returns false.
     */
    private static IWXAPI msgApi;

    public static void RequestPay(String unityResponseGameObjectName, String unityResponseMethodName, String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign, int unityKey) {
        if (msgApi == null) {
            // Sends to the names stored by an earlier request, because this call's names are only
            // assigned inside the try below.
            SendMessageToUnity(WXPayEntryActivity.unityResponseGameObjectName, WXPayEntryActivity.unityResponseMethodName,  "-99999");
            return;
        }

        try {
            WXPayEntryActivity.unityResponseGameObjectName = unityResponseGameObjectName;
            WXPayEntryActivity.unityResponseMethodName = unityResponseMethodName;
            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.packageValue = packageValue;
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            request.sign = sign;
            // sendReq only hands the request to WeChat; the outcome arrives later in onResp, not
            // from this call.
            msgApi.sendReq(request);
            // Stored after sendReq, so onResp pairs the result with this key as long as sendReq
            // returned normally.
            WXPayEntryActivity.unityKey = unityKey;
        } catch (Exception e) {
            Log.e(TAG, "RequestPay: 异常", e);
            SendMessageToUnity(WXPayEntryActivity.unityResponseGameObjectName, WXPayEntryActivity.unityResponseMethodName,  "-99998");
        }
    }

    /**
     * Message.what codes that tell mHandler which result type msg.obj holds.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler(){

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        SendMessageToUnity(unityResponseGameObjectName, unityResponseMethodName, Integer.toString(0) + "|" + unityKey);
                    } else {
                        SendMessageToUnity(unityResponseGameObjectName, unityResponseMethodName, resultStatus + "|" + unityKey);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        SendMessageToUnity(unityResponseGameObjectName, unityResponseMethodName, Integer.toString(0) + "|" + unityKey);
                    } else {
                        // 其他状态值则为授权失败
                        SendMessageToUnity(unityResponseGameObjectName, unityResponseMethodName, resultStatus + "|" + unityKey);
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * 支付宝授权
     * @param alipayPayResponseGameObjectName 接受回调的GameObject
     * @param alipayPayResponseMethodName  接受回调的方法
     * @param authInfo 授权信息
     * @param unityKey 回传给Unity的标识
     */
    public static void RequestPayALi(String alipayPayResponseGameObjectName, String alipayPayResponseMethodName, final String authInfo, int unityKey) {
        try {
            // Target and key are set before the thread starts, so mHandler reads them when the
            // result arrives.
            unityResponseGameObjectName = alipayPayResponseGameObjectName;
            unityResponseMethodName = alipayPayResponseMethodName;
            WXPayEntryActivity.unityKey = unityKey;
            Runnable authRunnable = new Runnable() {

                @Override
                public void run() {
                    // 调用授权接口，获取授权结果
                    Map<String, String> result = new AuthTask(wxPayEntryActivity).authV2(authInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_AUTH_FLAG;
                    msg.obj = result;
                    // Hands the raw result map back to mHandler's thread, tagged SDK_AUTH_FLAG.
                    mHandler.sendMessage(msg);
                }
            };

            // 在新线程中调用
            Thread authThread = new Thread(authRunnable);
            authThread.start();
        } catch (Exception e) {
            Log.e(TAG, "RequestPay: 异常", e);
            // Only failures while setting up or starting the thread reach this catch; exceptions
            // inside run() are not caught here.
            SendMessageToUnity(unityResponseGameObjectName, unityResponseMethodName, "-99998");
        }
    }

    public static void SendMessageToUnity(String gameObjectName, String methodName, String message) {
        // Single path through which every result code reaches Unity.
        UnityPlayer.UnitySendMessage(gameObjectName, methodName, message);
    }

    public static boolean isWxAppInstalled() {
        // The null check short-circuits before any call on an API that was never created.
        return msgApi != null && msgApi.isWXAppInstalled();
    }

    /**
     * 安卓wap支付demo
     */
    public void h5Pay(View view) {
        // 开启WebView调试
        WebView.setWebContentsDebuggingEnabled(true);
        // Opens H5PayDemoActivity and passes the page address in the "url" extra.
        Intent intent = new Intent(this, H5PayDemoActivity.class);
        Bundle extras = new Bundle();
        String url = "https://m.taobao.com";
        extras.putString("url", url);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any exception is only logged, leaving msgApi null for the checks elsewhere.
            msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        } catch (Exception e) {
            Log.e(TAG, "onCreate: 异常", e);
        }

        // Assigned after the try, so the instance is recorded even if API creation failed.
        wxPayEntryActivity = this;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Without an API the intent is ignored and Unity gets no callback.
        if (msgApi != null)

        {
            try {
                // setIntent makes getIntent return the new intent. handleIntent then parses it and
                // calls back onReq or onResp on this activity.
                setIntent(intent);
                msgApi.handleIntent(intent, this);
            } catch (Exception e) {
                Log.e(TAG, "onNewIntent: 异常", e);
                SendMessageToUnity(unityResponseGameObjectName, unityResponseMethodName, "-99997");
            }
        }

    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are forwarded, with errCode sent as-is, e.g. "0|5" or "-2|5".
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            SendMessageToUnity(unityResponseGameObjectName, unityResponseMethodName, Integer.toString(baseResp.errCode) + "|" + unityKey);
        }
    }

    /**
     * Builds one "key=>value" line per entry, or returns "null" for a null bundle.
     */
    private static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }

        StringBuilder sb = new StringBuilder();
        Set<String> keys = bundle.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            sb.append(key);
            sb.append("=>");
            sb.append(bundle.get(key));
            sb.append("\n");
        }
        return sb.toString();
    }

    private static void showToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

}
