/*
 * Shows a web page that plays a video, using a JSON payload and a next Activity class name passed
 * in the launching Intent. onCreate reads both extras, hides the WebView and calls initWebView,
 * which loads the payload's "h5url". The page start and finish callbacks post messages to a
 * Handler that first reveals the view and then calls the page's getAppPhone function with the
 * whole payload. The page reports playback events through a JavaScript bridge named
 * "injectedObject", which forwards them to U8SDK. Success, error, close, an empty payload or an
 * empty URL all lead to goToNextActivity.
 */
package com.u8.sdk.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.ResourceHelper;

import org.json.JSONObject;

public class U8VideoActivity extends Activity {

    /**
     * Assigned in onCreate only after the payload check passes; it is never touched on the
     * early-return path.
     */
    WebView wb;
    /**
     * Fully qualified class name of the Activity to open afterwards; goToNextActivity passes it to
     * Class.forName.
     */
    String cname;
    /**
     * Raw JSON payload from the Intent. It is parsed in two places, for "h5url" and "url", and the
     * whole string is handed to the page.
     */
    String dataMsg;
    /**
     * Created while the Activity is constructed, so it uses the main thread's Looper and WebView
     * calls run there. Message 1 shows the view, message 2 pushes the payload, and other values
     * are ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            //页面加载开始
            if (message.what == 1) {
                //显示WebView
                wb.setVisibility(View.VISIBLE);
            } else if (message.what == 2) {
                // This second parse only supplies the logged "url". If dataMsg is not valid JSON,
                // the exception is caught and getAppPhone is never called.
                try {
                    JSONObject json = new JSONObject(dataMsg);
                    String url = json.optString("url");
                    LogUtil.e("请求成功url:" + url);
                    // 以转义后的字符串字面量传入JS
                    wb.loadUrl("javascript:getAppPhone(" + JSONObject.quote(dataMsg) + ")");
                } catch (Exception e) {
                    LogUtil.d("U8Video exception:" + e.getMessage());
                }

            }
            // Returning false lets Handler.handleMessage run as well, which does nothing by
            // default.
            return false;
        }
    });

    @SuppressLint("JavascriptInterface")
    public void initWebView() {
        // Starts empty, so a parse failure and a missing key both reach the empty check below.
        String url = "";
        try {
            JSONObject json = new JSONObject(dataMsg);
            url = json.optString("h5url");
        } catch (Exception e) {
            LogUtil.d("U8Video exception:" + e.getMessage());
        }

        // optString returns "" for a missing key, so a payload without "h5url" skips the page and
        // opens the next Activity at once.
        if (TextUtils.isEmpty(url)) {
            goToNextActivity();
            return;
        }

        wb.getSettings().setSupportZoom(true);
        wb.getSettings().setBuiltInZoomControls(true);
        wb.getSettings().setUseWideViewPort(true);
        wb.getSettings().setLoadWithOverviewMode(true);
        wb.loadUrl(url);
        //缩放按钮
        wb.getSettings().setDisplayZoomControls(false);
        //清除缓存
        wb.clearCache(true);
        wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存：
        WebSettings webSettings = wb.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        webSettings.setAllowFileAccess(true);    // 是否可访问本地文件，默认值 true
        // 是否允许通过file url加载的Javascript读取本地文件，默认值 false
        webSettings.setAllowFileAccessFromFileURLs(false);
        // 是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)，默认值 false
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //启动javascript支持
        webSettings.setJavaScriptEnabled(true);
        // setMixedContentMode exists from API 21 (LOLLIPOP). Because the test is strictly greater,
        // API 21 itself keeps the default mode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            wb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 参数1：Android上供参与JS交互的类
        // 参数2：该类映射到JS中的名字
        wb.addJavascriptInterface(new MyJavascriptInterface(U8VideoActivity.this), "injectedObject");

        Log.d("U8SDK", "  loadWebViewUrl ：" + url);
        //设置Web视图
        wb.setWebViewClient(new WebViewClient() {
            //页面加载结束
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //通知向页面传递数据
                Message msg = Message.obtain();
                // onPageFinished fires for each page loaded in this view, including links followed
                // below. Each one receives the payload again.
                msg.what = 2;
                handler.sendMessage(msg);
            }

            //页面加载开始
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //通知显示WebView
                Message msg = Message.obtain();
                // Reveals the WebView that onCreate hid. This happens as soon as loading begins,
                // not when it ends.
                msg.what = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                //加载出错
                LogUtil.d("onReceivedError");
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // cancel() aborts the request instead of proceeding past the certificate error.
                LogUtil.d("onReceivedSslError");
                //证书校验失败，不继续访问
                sslErrorHandler.cancel();
            }

            //点击 WebView 内部的超链接 重写点击事件
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name at runtime through ResourceHelper, not through a
        // generated R constant.
        int resId = ResourceHelper.getIdentifier(U8VideoActivity.this, "R.layout.u8_play_video");
        setContentView(resId);

        cname = getIntent().getStringExtra("cname");
        dataMsg = getIntent().getStringExtra("dataMsg");
        // With no payload there is nothing to show, so control passes straight to the next
        // Activity.
        if (TextUtils.isEmpty(dataMsg)) {
            LogUtil.d("dataMsg is Null");
            goToNextActivity();
            return;
        }

        LogUtil.d("U8VideoActivity:" + cname);
        wb = this.findViewById(ResourceHelper.getIdentifier(this, "R.id.u8_p_webprotocol"));
        // Stays hidden until onPageStarted posts message 1.
        wb.setVisibility(View.GONE);

        initWebView();
    }

    public void goToNextActivity() {
        try {
            // If cname is null or names no loadable class, the exception is only logged and this
            // Activity stays open.
            Class nextClass = Class.forName(cname);
            startActivity(new Intent(this, nextClass));
            // finish() removes the player from the back stack, so Back does not return to it.
            finish();
        } catch (Exception e) {
            LogUtil.d("播放異常：" + e.getMessage());
        }
    }

    /**
     * Bridge object exposed to the page; WebView invokes its annotated methods on its own
     * background thread, not the main thread.
     */
    public class MyJavascriptInterface {
        private Context context;


        public MyJavascriptInterface(Context context) {
            this.context = context;
        }


        /**
         * 开始播放
         */
        @JavascriptInterface
        public void startPlaying(String sysid) {
            // Each bridge method checks the U8SDK singleton for null before forwarding to it.
            if (U8SDK.getInstance() != null) {
                android.util.Log.e("U8SDK startPlaying: ", "");
                U8SDK.getInstance().startPlaying(sysid);
            } else {
                android.util.Log.e("U8SDK startPlaying: ", "");
            }
            android.util.Log.e("U8SDK startPlaying: ", sysid);
        }

        /**
         * 播放完成
         */
        @JavascriptInterface
        public void playSuccess(String sysid) {
            // Completion is reported without the sysid, which is only logged.
            if (U8SDK.getInstance() != null) {
                U8SDK.getInstance().playComplete();
            }
            android.util.Log.e("U8SDK playingSuccess", sysid + "");
            goToNextActivity();
        }

        /**
         * 播放失败
         */
        @JavascriptInterface
        public void playError(int code, String msg) {
            // The page's code and message are forwarded unchanged before leaving.
            android.util.Log.e("U8SDK playingError: ", code + ":" + msg);
            if (U8SDK.getInstance() != null) {
                U8SDK.getInstance().playError(code, msg);
            }
            goToNextActivity();
        }

        /**
         * 停止播放
         */
        @JavascriptInterface
        public void stopPlaying(String sysid) {
            // Unlike closePlaying, stopping does not leave this Activity.
            if (U8SDK.getInstance() != null) {
                U8SDK.getInstance().stopPlaying(sysid);
            }
            android.util.Log.e("U8SDK stopPlaying: ", sysid);
        }

        /**
         * 关闭播放
         */
        @JavascriptInterface
        public void closePlaying(String sysid) {
            if (U8SDK.getInstance() != null) {
                U8SDK.getInstance().closePlaying(sysid);
            }
            // Forwards the close first, then opens the next Activity.
            goToNextActivity();
            android.util.Log.e("U8SDK closePlaying: ", sysid);
        }

        /**
         * 打印页面消息
         */
        @JavascriptInterface
        public void printMsg(int code, String msg) {
            // Only logs. Nothing is forwarded to U8SDK.
            android.util.Log.e("U8SDK printMsg", code + ":" + msg);
        }
    }
}
