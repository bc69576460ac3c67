/*
 * Runs a real-name verification screen whose layout depends on a remote configuration fetched at
 * startup. On creation it looks up the device's province and city over HTTP, then posts them with
 * the IP, app ID, channel and area code to a server. The reply reaches the Handler, which either
 * closes the screen and reports result 29, builds a reward layout from the reply's reward array,
 * or falls back to the plain form. Network callbacks run off the main thread, so every view change
 * goes through runOnUiThread or a Handler message (codes 1, 2 and 3). Submitting the form hands
 * the name and ID number to RealNameVerify; on success the screen closes, shows an age-based tip
 * and starts the rule engine.
 */
package com.u8.sdk.realname.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.u8.sdk.U8SDK;
import com.u8.sdk.realname.data.RealNameInfo;
import com.u8.sdk.realname.protocol.RealNameVerify;
import com.u8.sdk.realname.protocol.base.IRealNameResultListener;
import com.u8.sdk.realname.rule.URNRule;
import com.u8.sdk.realname.utils.IPUtils;
import com.u8.sdk.realname.utils.RNUtils;
import com.u8.sdk.realname.widgets.ExtendEditText;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.verify.UToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.util.TypedValue.COMPLEX_UNIT_SP;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Activity shown as a dialog; it has no layout until the network chain started in onCreate
 * finishes, and the server's indulge_btn value decides whether its close button works.
 */
public class U8RealNameDialog extends Activity {
    private ExtendEditText tName;
    private ExtendEditText tIDCard;
    /**
     * Read from the launching intent; 0 when the extra is missing.
     */
    private Long userID;
    /**
     * Holds the loading animation started for each reward tile so dismiss() can stop them;
     * dismiss() sets it to null afterwards.
     */
    private List<AnimationDrawable> list=new ArrayList<>();
    /**
     * Maps each reward icon view to the URL it is waiting for; Handler message 3 matches on the
     * URL, so two tiles with the same icon URL both receive the bitmap.
     */
    private Map<ImageView,String> imageViews=new HashMap<>();
    /**
     * Synchronized because loadImage's callback writes to it on an OkHttp thread while the Handler
     * reads it on the main thread.
     */
    private Map<String,Bitmap> bitmapMaps=Collections.synchronizedMap(new HashMap<String,Bitmap>());
    ImageView iv_close;
    public  String TAG = "U8SDK";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any setContentView call; the layouts are set later
        // in initOlderUI or initRewardUI, so this order holds.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Touching outside the window does not finish the activity; closing happens only through
        // dismiss().
        setFinishOnTouchOutside(false);
        userID = this.getIntent().getLongExtra("userID", 0);
        // No content view is set here; the form appears only after the location lookup and the
        // server request have both completed or failed.
        initReq();


    }
    /**
     * The argument is ignored; every call shows the plain form.
     */
    private void initUI(String arrayMsg){
        initOlderUI();
    }
    /**
     * msg must be JSON array text whose elements carry "icon" and "tips". One tile per element is
     * appended to the all_jiangli container after the reward layout has been set.
     */
    private void initRewardUI(String msg) {
        LogUtil.d("奖励界面");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setContentView(ResourceHelper.getIdentifier(U8RealNameDialog.this, "R.layout.u8_rn_verify_dialog2"));
                LinearLayout all= findViewById(ResourceHelper.getIdentifier(U8RealNameDialog.this,"R.id.all_jiangli"));
                tName = (ExtendEditText) ResourceHelper.getView(U8RealNameDialog.this, "R.id.u8_rn_realname_2");
                tIDCard = (ExtendEditText) ResourceHelper.getView(U8RealNameDialog.this, "R.id.u8_rn_idcard_2");
                tName.setnextedit(tIDCard);
                LogUtil.d("initRewardUI ");
                JSONArray array=null;
                try {
                    // On a parse error array stays null and the code below falls back to the plain
                    // form, which replaces the reward layout on a later UI-thread pass.
                    array=new JSONArray(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (array==null){
                    LogUtil.d("initRewardUI array is null start init initOlderUI");
                    initOlderUI();
                    return;
                }
                if(array.length()>0){
                    for (int i = 0; i < array.length(); i++) {
                        String icon="";
                        String tips="";
                        // If an element lacks "icon" or "tips", that value stays an empty string
                        // and the tile is still built.
                        try {
                            JSONObject obj = array.getJSONObject(i);
                            icon = obj.getString("icon");
                            tips = obj.getString("tips");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //大容器 FrameLayout
                        FrameLayout frameLayout=new FrameLayout(U8RealNameDialog.this);
                        FrameLayout.LayoutParams frameLayoutLayParams=new FrameLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
                        //让父容器水平居中(各自子容器水平居中)
                        frameLayoutLayParams.gravity= Gravity.CENTER_HORIZONTAL;
                        frameLayoutLayParams.topMargin=dip2px(5f);
                        // Only tiles after the first get a left margin, giving a 5dp gap between
                        // neighbours; at density 2.0 dip2px(5f) gives 10px.
                        if (i>0){
                            frameLayoutLayParams.leftMargin=dip2px(5f);
                        }
                        all.addView(frameLayout,frameLayoutLayParams);

                        //1.left IMAGEView
                        ImageView imgJiangLi=new ImageView(U8RealNameDialog.this);
                        imgJiangLi.setImageResource(ResourceHelper.getIdentifier(U8RealNameDialog.this,"R.drawable.u8_real_jiangli_img"));
                        LinearLayout.LayoutParams imgJiangLiParams=new LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
                        imgJiangLiParams.height=dip2px(55f);
                        imgJiangLiParams.width=dip2px(79f);
                        imgJiangLiParams.leftMargin=dip2px(6f);
                        imgJiangLiParams.topMargin=dip2px(3f);
                        imgJiangLi.setLayoutParams(imgJiangLiParams);
                        frameLayout.addView(imgJiangLi);

                        //2.mid 容器 Vlinearlayout
                        LinearLayout layout=new LinearLayout(U8RealNameDialog.this);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
                        layoutParams.gravity=Gravity.CENTER_HORIZONTAL;
                        frameLayout.addView(layout,layoutParams);

                        //2.1 mid 容器image 图标
                        ImageView img=new ImageView(U8RealNameDialog.this);
                        LinearLayout.LayoutParams imgParams;
                        imgParams=new LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
                        // The view is registered before the download starts so the Handler can
                        // find it whatever time the bitmap arrives.
                        imageViews.put(img,icon);
                        loadImage(icon);
                        imgParams.width=dip2px(66f);
                        imgParams.height=dip2px(34f);
                        imgParams.gravity=Gravity.CENTER_HORIZONTAL;
                        img.setLayoutParams(imgParams);
                        layout.addView(img);

                        TextView tx=new TextView(U8RealNameDialog.this);
                        LinearLayout.LayoutParams txtParams;
                        txtParams=new LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
                        tx.setTextSize(COMPLEX_UNIT_SP, 11f);
                        tx.setTextColor(ResourceHelper.getResource(U8RealNameDialog.this,"R.color.u8_rn_jinbi"));
                        tx.setText(tips);
                        txtParams.topMargin=dip2px(4f);
                        txtParams.gravity=Gravity.CENTER_HORIZONTAL;
                        layout.addView(tx,txtParams);

                        //right 动态quan
                        ImageView imgLoading=new ImageView(U8RealNameDialog.this);
                        imgLoading.setImageResource(ResourceHelper.getIdentifier(U8RealNameDialog.this,"R.drawable.u8_real_loading"));
                        // The cast requires the loading drawable resource to be an
                        // AnimationDrawable; any other drawable type throws ClassCastException
                        // here.
                        AnimationDrawable animationDrawable = (AnimationDrawable) imgLoading.getDrawable();
                        animationDrawable.start();
                        // Kept so dismiss() can stop every running animation when the screen
                        // closes.
                        list.add(animationDrawable);
                        LinearLayout.LayoutParams imgLoadingParams=new LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
                        imgLoadingParams.width=dip2px(91f);
                        imgLoadingParams.height=dip2px(62f);
                        imgLoading.setLayoutParams(imgLoadingParams);
                        frameLayout.addView(imgLoading);
                    }
                }
                Button btnOK = (Button) ResourceHelper.getView(U8RealNameDialog.this, "R.id.u8_rn_btn_ok_2");
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doVerify();
                    }
                });

                LinearLayout  btnClose = (LinearLayout) ResourceHelper.getView(U8RealNameDialog.this, "R.id.u8_rn_close_2");
                btnClose.setVisibility(View.VISIBLE);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close area only works when the server returned indulge_btn 0; with
                        // the initial value 1, for example when the server request failed, tapping
                        // it does nothing.
                        if (indulge_btn==0){
                            dismiss();
                            // Result code 29 is reported to the SDK whenever the screen is closed
                            // without verifying.
                            U8SDK.getInstance().onResult(29,"29");
                        }
                    }
                });

            }
        });

    }

    /**
     * Downloads an icon asynchronously. On HTTP 200 it decodes the body, stores the bitmap under
     * its URL and posts message 3 so the views are updated on the main thread. Failures are
     * ignored and the icon stays blank.
     */
    private void loadImage(String url) {
        LogUtil.d("loadImage url:"+url);
        OkHttpClient client=new OkHttpClient();//创建OkHttpClient对象。

        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream inputStream = response.body().byteStream();
                    if (200 == response.code()){
                        // decodeStream returns null if the bytes are not an image; the null is
                        // stored and setImageBitmap(null) leaves the view empty.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        bitmapMaps.put(url,bitmap);
                        Message message=new Message();
                        message.what=3;
                        message.obj=url;
                        handler.sendMessage(message);
                    }
                    // The response is closed whether or not the status was 200, which releases the
                    // connection.
                    response.close();
                }
            });
        } catch (Exception e) {
            LogUtil.d("loadImage异常:"+e.getMessage());
        }
    }

    /**
     * Shows the plain form without rewards. It posts to the UI thread, so Handler paths and OkHttp
     * failure callbacks can both call it.
     */
    private void initOlderUI(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("initUi");
                setContentView(ResourceHelper.getIdentifier(U8RealNameDialog.this, "R.layout.u8_rn_verify_dialog"));
                iv_close = findViewById(ResourceHelper.getIdentifier(U8RealNameDialog.this, "R.id.iv_close"));
                tName = (ExtendEditText) ResourceHelper.getView(U8RealNameDialog.this, "R.id.u8_rn_realname");
                tIDCard = (ExtendEditText) ResourceHelper.getView(U8RealNameDialog.this, "R.id.u8_rn_idcard");
                tName.setnextedit(tIDCard);
                LinearLayout layout = findViewById(ResourceHelper.getIdentifier(U8RealNameDialog.this,"R.id.u8_horizontia_list"));
                Button btnOK = (Button) ResourceHelper.getView(U8RealNameDialog.this, "R.id.u8_rn_btn_ok");
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doVerify();
                    }
                });

                LinearLayout  btnClose = (LinearLayout) ResourceHelper.getView(U8RealNameDialog.this, "R.id.u8_rn_close");
                btnClose.setVisibility(View.VISIBLE);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (indulge_btn==0){
                            dismiss();
                            U8SDK.getInstance().onResult(29,"29");
                        }

                    }
                });
            }
        });
    }

    /**
     * Converts sp to pixels using the font scale; for example 14sp at scaledDensity 3.0 gives
     * 14*3+0.5 = 42.5, truncated to 42.
     */
    public int sp2px(Context context, int spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example 55dp
     * at density 2.75 gives 151.25+0.5 = 151.75, truncated to 151.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Shows the rule9 tip in a tip dialog whose click listener does nothing.
     */
    private void showCloseTip(){
        LogUtil.d("showCloseTip");
        String tip = ResourceHelper.getString(U8RealNameDialog.this, "R.string.u8_rn_tip_rule9");
        U8RealNameTipDialog.showDialog(U8SDK.getInstance().getContext(),
                ResourceHelper.getString(U8RealNameDialog.this, "R.string.u8_rn_tip_title"),
                tip,
                true,
                new U8RealNameTipDialog.IRealNameTipClickListener() {
                    @Override
                    public void onClicked() {

                    }
                });
    }
    /**
     * Picks the tip text from the age read off the ID number. Four bands are used: 18 and over
     * uses the URN_TIP_CONTENT1 SDK parameter or a default string; 16–17, 8–15 and under 8 each
     * have their own string. For example, age 17 selects u8_rn_tip_over_16.
     */
    private void showSuccessTip(RealNameInfo info){
        LogUtil.d("showSuccessTip");
        //判断是否是未成年
        int age = RNUtils.getAgeByIdCard(info.getIdCard());

        String tip;
        //是18岁以上，直接提示
        if(age >= 18) {
            tip = U8SDK.getInstance().getSDKParams().getString("URN_TIP_CONTENT1");
            // An empty or missing SDK parameter falls back to the built-in over-18 string.
            if(TextUtils.isEmpty(tip))
                tip = ResourceHelper.getString(U8RealNameDialog.this, "R.string.u8_rn_tip_over_18");
        } else if(age >= 16) {
            tip = ResourceHelper.getString(U8RealNameDialog.this, "R.string.u8_rn_tip_over_16");
        } else if(age >= 8) {
            tip = ResourceHelper.getString(U8RealNameDialog.this, "R.string.u8_rn_tip_over_8");
        } else {
            tip = ResourceHelper.getString(U8RealNameDialog.this, "R.string.u8_rn_tip_below_8");
        }
        com.u8.sdk.log.Log.d("U8SDK_UniRealName", " showSuccessTip:"+age);

        // By the time this runs dismiss() has already called finish(), so the dialog uses the
        // SDK's context rather than this activity.
        U8RealNameTipDialog.showDialog(U8SDK.getInstance().getContext(),
                ResourceHelper.getString(U8RealNameDialog.this, "R.string.u8_rn_tip_title"),
                tip,
                true,
                new U8RealNameTipDialog.IRealNameTipClickListener() {
                    @Override
                    public void onClicked() {

                    }
                });

    }

    /**
     * Reads both fields from whichever layout is current; tName and tIDCard are reassigned each
     * time a layout is set. Only truly empty text is rejected, so whitespace-only input is still
     * sent to RealNameVerify.
     */
    private void doVerify(){
        String realName = tName.getText().toString();
        String idCard = tIDCard.getText().toString();

        if(TextUtils.isEmpty(realName)||TextUtils.isEmpty(idCard)) {
            Toast.makeText(this, ResourceHelper.getString(U8RealNameDialog.this, "R.string.u8_rn_card_toast"), Toast.LENGTH_SHORT).show();
        }
        else{
            // The listener may be called off the main thread, so both outcomes switch to the UI
            // thread before touching views or showing toasts.
            RealNameVerify.start(userID, realName, idCard, new IRealNameResultListener(){

                @Override
                public void onRealNameSuccess(final RealNameInfo info) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Dismissing first stops the animations and finishes the activity
                            // before the tip dialog opens and the rule engine starts.
                            dismiss();
                            com.u8.sdk.log.Log.d("U8SDK_UniRealName"," 实名认证成功，启动规则引擎:" + info.getUserID());
                            //显示提示框
                            showSuccessTip(info);
                            //启动规则引擎
                            URNRule.getInstance().startRule(info);
                        }
                    });
                }

                @Override
                public void onRealNameFailed() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // On failure the screen stays open so the user can correct the input
                            // and submit again.
                            Toast.makeText(U8RealNameDialog.this, ResourceHelper.getString(U8RealNameDialog.this, "R.string.u8_rn_card_failed"), Toast.LENGTH_SHORT).show();
                        }

                    });
                }
            });
        }
    }
    /**
     * Stops the reward animations and finishes the activity. Setting list to null after stopping
     * makes a second call skip the loop through the null check.
     */
    public void dismiss() {
        if(list != null && list.size() > 0) {
            for(int i=0; i < list.size(); i++) {
                list.get(i).stop();
            }
            list = null;
        }
        finish();
    }

    /**
     * Launches this activity for a user, passing the user's ID as the "userID" extra. The caller
     * must be an Activity because no new-task flag is added.
     */
    public static void showDialog(Activity context, UToken userInfo){
        com.u8.sdk.log.Log.d("U8SDK_UniRealName", "show realname dialog in uni real name plugin for user:" + userInfo.getUserID());
        //弹出实名认证框
        Intent it = new Intent(context, U8RealNameDialog.class);
        it.putExtra("userID", userInfo.getUserID());
        context.startActivity(it);
    }
    /**
     * Back and Home are consumed by returning true, so Back cannot close the screen; other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                break;
            case KeyEvent.KEYCODE_HOME:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    /**
     * Both stay null unless getAddress parses them; the request then carries no province or city.
     */
    String city;
    String province;
    /**
     * Starts the lookup chain: getAddress is followed by requestIndulge.
     */
    public void initReq(){

        getAddress();
    }

    /**
     * Fetches a plain-text location page. requestIndulge follows on failure, after parsing, and
     * when parsing throws, so the server request is made even when no location is found.
     */
    public void getAddress(){
        OkHttpClient okHttpClient=new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://ip.tool.lu/")
                .get()
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: "+e.getMessage());
                requestIndulge();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {
                    Log.d(TAG, response.protocol() + " " + response.code() + " " + response.message());
                    Headers headers = response.headers();
                    for (int i = 0; i < headers.size(); i++) {
                        Log.d(TAG, headers.name(i) + ":" + headers.value(i));
                    }
                    String data = response.body().string();
                    // The code takes the text from the first CRLF onward, splits it on CRLF and
                    // uses piece 1, then uses the third and fourth space-separated words. For
                    // example "A\r\nB C D E\r\n" gives the pieces "", "B C D E", so province is
                    // "D" and city is "E".
                    int index=data.indexOf("\r\n");
                    // If no CRLF exists, index is -1 and substring throws; the catch below still
                    // calls requestIndulge, with province and city left null.
                    String substring = data.substring(index, data.length());
                    String[] result = substring.split("\r\n");
                    String address=result[1];
                    String[] split = address.split(" ");
                    province=split[2];
                    city=split[3];
                    requestIndulge();
                }catch (Exception e){
                    requestIndulge();
                    LogUtil.e("异常:"+e.getMessage());
                }

            }
        });
    }
    /**
     * Builds the JSON body for the configuration request. area_code becomes an empty string when
     * the SDK has none, and appid and channel are sent as strings.
     */
    private void requestIndulge() {

        String ip = IPUtils.getIpAddress(U8RealNameDialog.this);
        String area_code=null;
        if (U8SDK.getInstance()!=null){
            if (!TextUtils.isEmpty(U8SDK.getInstance().getAreaCode())){
                area_code=U8SDK.getInstance().getAreaCode();
            }
        }
        int channelID = U8SDK.getInstance().getCurrChannel();
        if (TextUtils.isEmpty(area_code)){
            area_code="";
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        JSONObject json = new JSONObject();
        int appid = U8SDK.getInstance().getAppID();

        // 上传ip字段 上传channel字段 上传appid字段 上传area_code字段
        try {
            json.put("ip", ip);
            json.put("appid", appid+"");
            json.put("area_code", area_code);
            json.put("channel", channelID+"");
            // org.json removes a key when put is given null, so a failed location lookup omits
            // province and city from the body instead of sending nulls.
            json.put("province", province);
            json.put("city", city);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String.valueOf on the JSONObject yields its JSON text, which becomes the UTF-8 request
        // body.
        RequestBody requestBody = RequestBody.create(JSON, String.valueOf(json));

        Request request = new Request.Builder()
                .url("https://indulge-api.example:8081/indulge")
                .post(requestBody)
                .build();
        com.u8.sdk.log.Log.d("U8SDK", request.url().toString());
        com.u8.sdk.log.Log.d("U8SDK", json.toString());
        // A read body goes to the Handler as message 1 and a read error as message 2. A network
        // failure shows the plain form directly, which is possible because initOlderUI posts
        // itself to the UI thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                initUI(null);
                Log.d(TAG, "onFailure: "+e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d(TAG, response.protocol() + " " + response.code() + " " + response.message());
                try {
                    Log.d(TAG, response.protocol() + " " + response.code() + " " + response.message());
                    Headers headers = response.headers();
                    for (int i = 0; i < headers.size(); i++) {
                        Log.d(TAG, headers.name(i) + ":" + headers.value(i));
                    }
                    String data = response.body().string();
                    LogUtil.d("data body:"+data);
                    Message message=Message.obtain();
                    message.obj=data;
                    message.what=1;
                    handler.sendMessage(message);
                }catch (Exception e){
                    Message message=Message.obtain();
                    message.what=2;
                    handler.sendMessage(message);
                    LogUtil.e("异常:"+e.getMessage());
                }

            }
        });
    }
    /**
     * Starts at 1, which keeps the close buttons inactive; only a server reply can set it to 0.
     */
    int indulge_btn = 1;
    /**
     * Server switch: 0 closes at once with result 29, 1 shows a form. Any other value leaves the
     * screen without content.
     */
    int indulge_ip;
    /**
     * Created during construction of the activity, so it runs on the main thread and serialises
     * the view updates posted by the network callbacks.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            try {
                if (msg.what==1){
                    if (msg.obj!=null){
                        String data= (String) msg.obj;
                        LogUtil.d("handle data:"+data);
                        JSONObject jsonObject=new JSONObject(data);
                        // This is the "code" field inside the JSON body, which is separate from
                        // the HTTP status; a missing field reads as 0 and goes to the error
                        // branch.
                        int code=jsonObject.optInt("code");
                        if (code==200){
                            String dataText = jsonObject.optString("data");
                            Log.d(TAG, "onResponse: "+data);
                            // "data" is read as a string and parsed again, which works whether the
                            // server sends a nested object or a JSON string.
                            JSONObject dataObject=new JSONObject(dataText);
                            indulge_btn=dataObject.optInt("indulge_btn");
                            indulge_ip=dataObject.optInt("indulge_ip");
                            JSONArray reward = dataObject.optJSONArray("reward");
                            LogUtil.d("indulge_btn:"+ indulge_btn+" indulge_ip:"+indulge_ip );

                            if (indulge_ip==0 ){
                                dismiss();
                                U8SDK.getInstance().onResult(29,"29");
                            }else if (indulge_ip==1){
                                LogUtil.d(reward.length()+":reward:"+reward.toString());
                                // A non-empty reward array selects the reward layout; an empty one
                                // selects the plain form.
                                if (reward.length()>0){
                                    initRewardUI(reward.toString());
                                }else {
                                    initUI(reward.toString());
                                }

                            }
                        }else {
                            String message=jsonObject.optString("message");
                            LogUtil.e(" req ip error:"+code+" msg:"+message);
                            initUI(null);
                        }
                    }else {
                        initUI(null);
                    }

                }else if (msg.what==2){
                    initUI(null);
                }else if (msg.what==3){
                   // Message 3 carries the icon URL. Every view registered for that URL gets the
                   // stored bitmap.
                   Bitmap image=bitmapMaps.get(msg.obj);
                    for (Map.Entry<ImageView,String> entry : imageViews.entrySet()) {
                        if (entry.getValue().equals(msg.obj)) {
                            entry.getKey().setImageBitmap(image);
                        }
                    }
                }
            }catch (Exception e){
                com.u8.sdk.log.Log.e("U8SDK异常:",e.getMessage());
                initUI(null);
            }
            // Returning false lets the Handler's own handleMessage run afterwards, which does
            // nothing by default.
            return false;
        }
    });

}
