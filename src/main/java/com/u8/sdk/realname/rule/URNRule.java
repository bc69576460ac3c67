/*
 * Applies age-based limits to play time and payments once a user's age is known. startRule reports
 * the age through U8SDK.onResult, and for ages under 18 registers itself as U8Pay's pay rule and
 * opens a session with OnlineStart. The reply's seconds-left value seeds a counter that a
 * one-minute Timer lowers, and each tick rechecks the limits on the main thread. state moves
 * between started, stopped while the game is paused, and limited. Payment checks fetch fresh
 * totals from the server and compare the price with age-based caps.
 */
package com.u8.sdk.realname.rule;

import android.text.TextUtils;

import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.realname.core.URNPlatform;
import com.u8.sdk.realname.data.OnlineInfo;
import com.u8.sdk.realname.data.RealNameInfo;
import com.u8.sdk.realname.protocol.OnlineQuery;
import com.u8.sdk.realname.protocol.OnlineStart;
import com.u8.sdk.realname.protocol.OnlineStop;
import com.u8.sdk.realname.protocol.base.IOnlineResultListener;
import com.u8.sdk.realname.ui.U8RealNameTipDialog;
import com.u8.sdk.realname.utils.RNUtils;
import com.u8.sdk.rule.IPayRule;
import com.u8.sdk.rule.IPayRuleResult;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.ResourceHelper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 防沉迷支付规则组件， 进行支付接口回调， 弹窗确认操作等
 */
public class URNRule implements IPayRule {

    /**
     * STOPPED is set only by onGamePause and is the only state onGameResume accepts; LIMITED makes
     * checkOnlineTip return false at once.
     */
    private static final int STATE_STARTED = 1;
    private static final int STATE_STOPPED = 2;
    private static final int STATE_LIMITED = 3;

    private static URNRule instance = null;
    /**
     * Stays 0 until startRule runs, which matches no named state, so pause and resume are ignored
     * before then.
     */
    private volatile int state;

    private int age;
    /**
     * Reset by startRule so the welcome tip in checkOnlineTip appears once per start.
     */
    private boolean alreadyShowTip = false;
    private String pi = "";

    /**
     * Replaced by startLocalTime and nulled by stopLocalTime, since a cancelled java.util.Timer
     * cannot schedule new tasks.
     */
    private volatile Timer timer = new Timer();
    /**
     * One minute: the timer period once multiplied by 1000, and the seconds taken off per tick.
     */
    private static final int LOCAL_CHECK_INTERVAL_SECS = 1 * 60;
    /**
     * Reset from each start reply and lowered on the Timer thread while the main thread reads it.
     */
    private AtomicInteger leftLimitTime;

    private volatile OnlineInfo onlineInfo;

    /**
     * Start replies arrive on a background thread, so updateOnlineInfo is posted to the main
     * thread; after a failure no timer starts.
     */
    private IOnlineResultListener onlineResultListener = new IOnlineResultListener() {

        @Override
        public void onSuccess(final OnlineInfo info) {
            U8SDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    updateOnlineInfo(info);
                }
            });
        }

        @Override
        public void onFailed() {
            Log.e("U8SDK_UniRealName", "online report failed.");
        }
    };

    private URNRule() {
        //ignore.
    }

    public static URNRule getInstance() {
        if (instance == null) {
            instance = new URNRule();
        }
        return instance;
    }

    /**
     * 防沉迷
     */
    public void startRule(RealNameInfo info) {
        // pi is stored before calling the age overload so the OnlineStart request there sends it.
        this.pi = info.getPi();
        int age = RNUtils.getAgeByIdCard(info.getIdCard());
        this.startRule(age);
    }

    /**
     * 防沉迷
     */
    public void startRule(int age) {
        // The age is reported with result code 29 whenever U8Platform exists, adults included,
        // before the adult return below.
        if (U8Platform.getInstance() != null) {
            Log.d("U8SDK_UniRealName", "U8Platform.getInstance() != null: 進行回調：" + age);
            U8SDK.getInstance().onResult(29, "" + age);
        }
        if (age >= 18) {
            Log.d("U8SDK_UniRealName", "start Rule . age > 18. don't apply any limit rules:" + age);
            return;
        }
        this.state = STATE_STARTED;
        this.age = age;
        this.alreadyShowTip = false;
        U8Pay.getInstance().setPayRule(this);

        // The reply goes to updateOnlineInfo, which starts the local timer if the checks pass.
        OnlineStart.start(URNPlatform.getInstance().getUserID(), pi, onlineResultListener);
    }

    public void onGameResume() {
        if (state != STATE_STOPPED) {
            Log.w("U8SDK_UniRealName", "onGameResume failed. curr state is not stopped. state:" + state);
            return;
        }
        this.state = STATE_STARTED;
        Log.d("U8SDK_UniRealName", "on game resume called.");
        OnlineStart.start(URNPlatform.getInstance().getUserID(), pi, onlineResultListener);
    }

    public void onGamePause() {
        if (state != STATE_STARTED) {
            Log.w("U8SDK_UniRealName", "onGamePause failed. curr state is not started. state:" + state);
            return;
        }
        // The timer stops before the stop report, so paused time is not taken off leftLimitTime;
        // the session ID is empty if no start reply has arrived yet.
        this.state = STATE_STOPPED;
        Log.d("U8SDK_UniRealName", "on game pause called before stop timer.");
        this.stopLocalTime();
        OnlineStop.start(URNPlatform.getInstance().getUserID(), pi, onlineInfo == null ? "" : onlineInfo.getSessionID(), null);
    }

    @Override
    public void check(final PayParams data, final IPayRuleResult resultCallback) {
        Log.d("U8SDK_UniRealName", "begin check order money in real name plugin.");
        OnlineQuery.start(URNPlatform.getInstance().getUserID(),
                pi, onlineInfo == null ? "" : onlineInfo.getSessionID(), new IOnlineResultListener() {
                    @Override
                    public void onSuccess(final OnlineInfo info) {
                        U8SDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                boolean checkOK = checkPayTip(info, data);
                                resultCallback.onResult(checkOK, data);
                            }
                        });
                    }

                    @Override
                    public void onFailed() {
                        Log.e("U8SDK_UniRealName", "real name pay check failed in real name plugin.");
                        U8SDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                resultCallback.onResult(true, data);//如果查询失败，不影响正常支付流程
                            }
                        });
                    }
                });
    }

    private void updateOnlineInfo(OnlineInfo onlineInfo) {
        this.onlineInfo = onlineInfo;
        // If the reply lacks limitLeftTimeSecs the parser stores 0, so the check below limits play
        // at once.
        this.leftLimitTime = new AtomicInteger(onlineInfo.getLimitLeftTimeSecs());
        boolean checkOK = checkOnlineTip();
        LogUtil.d("U8SDK updateOnlineInfo:" + checkOK);
        if (checkOK) {
            startLocalTime();
        } else {
            stopLocalTime();
        }
    }

    /**
     * 检查状态
     */
    private boolean checkOnlineTip() {
        LogUtil.d("U8SDK checkOnlineTip");

        if (state == STATE_LIMITED) {
            Log.d("U8SDK_UniRealName", "now already is limited state. just ignore check online tip");
            return false;
        }

        // Night is checked before remaining time, and on this path no stop report is sent.
        if (onlineInfo.isAtNight()) {
            this.state = STATE_LIMITED;
            Log.d("U8SDK_UniRealName", "online rule. curr time is at night. can not game.");
            String tip = U8SDK.getInstance().getSDKParams().getString("URN_TIP_NIGHT");
            if (TextUtils.isEmpty(tip)) {
                tip = ResourceHelper.getString(U8SDK.getInstance().getContext(), "R.string.u8_rn_tip_rule1");
            }

            showOnlineTip(tip);
            return false;
        }

        // With 90 seconds left, the first tick leaves 30 and play continues, and the second leaves
        // -30 and lands here.
        if (leftLimitTime.get() <= 0) {
            this.state = STATE_LIMITED;
            Log.d("U8SDK_UniRealName", "online rule. curr time is over 20-21 hour. can not game.");

            // The session is closed before the dialog because that dialog's button ends the app.
            OnlineStop.start(URNPlatform.getInstance().getUserID(), pi, onlineInfo == null ? "" : onlineInfo.getSessionID(), null);

            String tip = U8SDK.getInstance().getSDKParams().getString("URN_TIP_NIGHT");
            if (TextUtils.isEmpty(tip)) {
                tip = ResourceHelper.getString(U8SDK.getInstance().getContext(), "R.string.u8_rn_tip_rule1");
            }
            showOnlineTip(tip);
            return false;
        }

        // Only the first passing check after startRule shows a dismissible tip, and later checks
        // return true silently.
        if (!alreadyShowTip) {
            alreadyShowTip = true;
            Log.d("U8SDK_UniRealName", "online rule. curr time is not in limit. can game. age : " + this.age);
            String title = U8SDK.getInstance().getSDKParams().getString("URN_TIP_TITLE");
            if (TextUtils.isEmpty(title)) {
                title = ResourceHelper.getString(U8SDK.getInstance().getContext(), "R.string.u8_rn_tip_title");
            }

            String tip = U8SDK.getInstance().getSDKParams().getString("URN_TIP_NIGHT");
            if (TextUtils.isEmpty(tip)) {
                tip = ResourceHelper.getString(U8SDK.getInstance().getContext(), "R.string.u8_rn_tip_rule1");
            }

            U8RealNameTipDialog.showDialog(U8SDK.getInstance().getContext(), title, tip, true, new U8RealNameTipDialog.IRealNameTipClickListener() {
                @Override
                public void onClicked() {
                    //do nothing.
                }
            });

        }

        return true;
    }

    /**
     * 检查支付信息
     */
    private boolean checkPayTip(OnlineInfo info, PayParams payOrder) {

        // Age 0 or below blocks every payment, and only this tip has no SDK-params override.
        if (this.age <= 0) {
            Log.d("U8SDK_UniRealName", "pay rule. curr user is visitor. can not pay.");
            String tip = ResourceHelper.getString(U8SDK.getInstance().getContext(), "R.string.u8_rn_tip_rule7");
            showPayTip(tip);
            return false;
        }

        if (this.age < 8) {
            Log.d("U8SDK_UniRealName", "pay rule. age < 8 . can not pay.");
            String tip = U8SDK.getInstance().getSDKParams().getString("URN_TIP_PAY_8");
            if (TextUtils.isEmpty(tip)) {
                tip = ResourceHelper.getString(U8SDK.getInstance().getContext(), "R.string.u8_rn_tip_rule4");
            }
            showPayTip(tip);
            return false;
        }

        if (this.age < 16) {
            Log.d("U8SDK_UniRealName", "pay rule. age < 16 . check pay.");
            if (payOrder.getPrice() > 50) { // 一次不能超过50
                String tip = U8SDK.getInstance().getSDKParams().getString("URN_TIP_PAY_16");
                if (TextUtils.isEmpty(tip)) {
                    tip = ResourceHelper.getString(U8SDK.getInstance().getContext(), "R.string.u8_rn_tip_rule5");
                }
                showPayTip(tip);
                return false;
            }

            // Age 12 with 180 paid this month: an order of 30 gives 210 > 200 and is refused,
            // though 30 is within the single-order cap.
            if ((info.getMonthTotalPay() + payOrder.getPrice()) > 200) { //一个月不能超过200
                String tip = U8SDK.getInstance().getSDKParams().getString("URN_TIP_PAY_16");
                if (TextUtils.isEmpty(tip)) {
                    tip = ResourceHelper.getString(U8SDK.getInstance().getContext(), "R.string.u8_rn_tip_rule5");
                }
                showPayTip(tip);
                return false;
            }
        }

        if (this.age < 18) {
            Log.d("U8SDK_UniRealName", "pay rule. age < 18 . check pay.");
            if (payOrder.getPrice() > 100) { // 一次不能超过100
                String tip = U8SDK.getInstance().getSDKParams().getString("URN_TIP_PAY_18");
                if (TextUtils.isEmpty(tip)) {
                    tip = ResourceHelper.getString(U8SDK.getInstance().getContext(), "R.string.u8_rn_tip_rule6");
                }
                showPayTip(tip);
                return false;
            }

            if ((info.getMonthTotalPay() + payOrder.getPrice()) > 400) { //一个月不能超过400
                String tip = U8SDK.getInstance().getSDKParams().getString("URN_TIP_PAY_18");
                if (TextUtils.isEmpty(tip)) {
                    tip = ResourceHelper.getString(U8SDK.getInstance().getContext(), "R.string.u8_rn_tip_rule6");
                }
                showPayTip(tip);
                return false;
            }
        }


        return true;
    }

    private void showOnlineTip(String content) {
        String title = U8SDK.getInstance().getSDKParams().getString("URN_TIP_TITLE");
        if (TextUtils.isEmpty(title)) {
            title = ResourceHelper.getString(U8SDK.getInstance().getContext(), "R.string.u8_rn_tip_title");
        }

        // Confirming finishes the current activity and calls System.exit(0), so this dialog ends
        // the game.
        U8RealNameTipDialog.showDialog(U8SDK.getInstance().getContext(), title, content, false, new U8RealNameTipDialog.IRealNameTipClickListener() {
            @Override
            public void onClicked() {
                U8SDK.getInstance().getContext().finish();
                System.exit(0);
            }
        });
    }

    private void showPayTip(String content) {
        String title = U8SDK.getInstance().getSDKParams().getString("URN_TIP_TITLE");
        if (TextUtils.isEmpty(title)) {
            title = ResourceHelper.getString(U8SDK.getInstance().getContext(), "R.string.u8_rn_tip_title");
        }
        // Only informs: the refusal itself is delivered through check's callback.
        U8RealNameTipDialog.showDialog(U8SDK.getInstance().getContext(), title, content, true, new U8RealNameTipDialog.IRealNameTipClickListener() {
            @Override
            public void onClicked() {
                //do nothing.
            }
        });
    }

    public void stopLocalTime() {
        Log.d("U8SDK_UniRealName", "begin stop local timer.");
        // A second call finds timer null and only logs.
        if (timer != null) {
            try {
                timer.cancel();
                timer.purge();
                timer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startLocalTime() {

        // A paused or limited session never restarts the countdown; the old timer is cancelled
        // first so ticks never double up.
        if (state != STATE_STARTED) {
            Log.d("U8SDK_UniRealName", "start local timer ignored. curr state is :" + state);
            return;
        }

        this.stopLocalTime();

        Log.d("U8SDK_UniRealName", "begin start local timer to check online time.");
        try {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    updateLocalTime();
                }
            }, LOCAL_CHECK_INTERVAL_SECS * 1000, LOCAL_CHECK_INTERVAL_SECS * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The decrement runs on the Timer thread, while the check, which may show dialogs, is posted
     * to the main thread.
     */
    private void updateLocalTime() {
        leftLimitTime.addAndGet(-LOCAL_CHECK_INTERVAL_SECS);
        Log.d("U8SDK_UniRealName", "update local time. curr left online time:" + leftLimitTime.get());

        U8SDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                boolean checkOK = checkOnlineTip();
                if (checkOK == false) {
                    // Cancelling from inside the tick means no further ticks run after a limit is
                    // reached.
                    stopLocalTime();
                }
            }
        });

    }

}
