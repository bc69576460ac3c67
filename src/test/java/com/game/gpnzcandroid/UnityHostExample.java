/*
 * Each test is a job that prints what it drives and what comes back; none asserts anything, so a
 * reader follows each flow on the console. NAME_ASCENDING makes JUnit run the jobs in the order of
 * their numbered names. Each job starts the game anew through TestHost and plays Android's or
 * another app's part with Robolectric shadows and the main looper. It then prints Unity's messages
 * through printUnity, or prints callbacks as they happen through printing proxies. Job 6 runs
 * local U8 and indulge servers and stops them in a finally block.
 */
package com.game.gpnzcandroid;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.webkit.WebView;

import com.alipay.sdk.pay.demo.H5PayDemoActivity;
import com.bytedance.sdk.openadsdk.AdPlayerActivity;
import com.drabeto.mob.ads.toutiao.SdkWrapper;
import com.game.chongfengandroid.JVerifyWrapper;
import com.game.gpnzcandroid.wxapi.WXPayEntryActivity;
import com.game.x6.sdk.bx.IAdInitListener;
import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.INativeAdListener;
import com.game.x6.sdk.bx.NativeAdData;
import com.game.x6.sdk.plugin.U8BX;
import com.u8.sdk.GameAdWrapper;
import com.lanvavia.androidguard.KeystoreHelper;
import com.lanvavia.hub.panglemediator.SdkWrapperPangleMediator;
import com.u8.sdk.GameActionWrapper;
import com.u8.sdk.IUser;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.base.PluginFactory;
import com.u8.sdk.permission.U8VideoActivity;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.realname.api.DefaultRealName;
import com.u8.sdk.realname.ui.U8RealNameDialog;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.verify.UToken;
import com.u8.server.IndulgeServer;
import com.u8.server.U8Server;
import com.unity3d.player.UnityPlayer;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;

/**
 * The start: Android (here Robolectric) starts the Unity activity, then this class does Unity's
 * part for each job, and the device's or the other app's part where a job needs one. Everything
 * that reaches Unity is printed. Run: mvn test -Dtest=UnityHostExample (one job:
 * -Dtest=UnityHostExample#job12_keystoreDigest).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UnityHostExample {

    /**
     * Index of the next Unity message to print. JUnit makes a new instance for each test, so every
     * job starts at 0.
     */
    private int printed;

    private static void say(String line) {
        // Plain stdout, so the lines show up in the test runner's console.
        System.out.println(line);
    }

    /** Prints what reached Unity since the last call. */
    private void printUnity() {
        List<String> messages = TestHost.unityMessages();
        // Starting from printed makes each call print only new lines. With 3 messages, the first
        // call prints 0 to 2 and sets printed to 3; once there are 5, the next call prints 3 and
        // 4.
        for (; printed < messages.size(); printed++) {
            say("  Unity <- " + messages.get(printed));
        }
    }

    /** A listener that prints each event: Unity's side of a UnityCallbacks interface, or the game's. */
    private static <T> T printing(String who, Class<T> callbacks) {
        // Unlike printUnity, these lines appear the moment the call is made, labelled with who
        // receives it.
        return TestHost.listener(callbacks, call -> say("  " + who + " <- " + call));
    }

    /** Android opens the ad page that a shown video asked for. */
    private static ActivityController<AdPlayerActivity> openAdPage() {
        // The shown video started this intent from the game. Popping it and building the activity
        // is Android's part of opening the page.
        Intent started = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
        return Robolectric.buildActivity(AdPlayerActivity.class, started).setup();
    }

    @Test
    public void job01_unityActivityStarts() {
        say("== job 1: Android starts the Unity activity");
        WXPayEntryActivity game = TestHost.startGame();
        say("  U8SDK context: " + U8SDK.getInstance().getContext() + ", appID " + U8SDK.getInstance().getAppID()
                + ", channel " + U8SDK.getInstance().getCurrChannel() + ", server " + U8SDK.getInstance().getU8ServerURL());
        say("  Unity's current activity is the game: " + (UnityPlayer.currentActivity == game));
        say("  WeChat app installed: " + WXPayEntryActivity.isWxAppInstalled());
        printUnity();
    }

    @Test
    public void job02_tapTapLogin() {
        say("== job 2: TapTap login through the user plug-in");
        TestHost.startGame();
        // The user plug-in is created through the factory by its type and cast to IUser. Its
        // answers reach Unity and are printed at the end.
        IUser user = (IUser) PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);
        user.login("player-1");
        user.login();
        user.switchLogin();
        printUnity();
    }

    @Test
    public void job03_gameActions() {
        say("== job 3: game actions reach the action plug-in");
        TestHost.startGame();
        GameActionWrapper actions = GameActionWrapper.getInstance();
        // init comes first so the action plug-in exists before the actions arrive. Each action
        // carries its data as a JSON string.
        actions.init();
        actions.createRole("{\"roleName\":\"hero\",\"level\":1}");
        actions.levelUp("{\"level\":2,\"vip\":false}");
        actions.buy("{\"price\":6.5,\"orderTime\":1700000000000}");
        actions.customEvent("boss_killed", "{\"boss\":\"dragon\"}");
        // The action plug-in logs under the ChannelAction tag instead of messaging Unity, so those
        // log lines are this job's output.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChannelAction")) {
            say("  action plug-in <- " + item.msg);
        }
    }

    @Test
    public void job04_x6Ads() {
        say("== job 4: x6 ads through U8BX and the channel's ad plug-in");
        WXPayEntryActivity game = TestHost.startGame();
        GameAdWrapper ads = GameAdWrapper.getInstance();
        // Set before initAd so the init result reaches the printing listener.
        U8BX.getInstance().setInitListener(printing("game", IAdInitListener.class));
        ads.initAd();
        ads.showSplashAd();
        ads.showPopupAd();
        ads.showBannerAd();
        ads.showRewardVideoAd();
        // idleFor moves the main looper's clock 10 s ahead, running the callbacks posted with
        // delays inside that span.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        U8BX.getInstance().closeBannerAd();
        // The load-then-show pair is the second way this job plays a rewarded video.
        ads.loadRewardVideoAd();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        ads.showRewardVideoAdForLoad();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        printUnity();
        // A native ad: the game loads it and binds its views; the player clicks it, then closes it.
        NativeAdData[] loaded = new NativeAdData[1];
        // loaded, a one-slot array, lets the anonymous listener hand the ad out. It stays null
        // until the idle below lets onLoaded run.
        U8BX.getInstance().loadNativeAd(game, new INativeAdListener() {
            public void onLoaded(NativeAdData data) {
                loaded[0] = data;
            }

            public void onFailed(int code, String msg) {
                say("  native ad failed: " + msg);
            }
        });
        shadowOf(getMainLooper()).idle();
        View click = new View(game);
        View close = new View(game);
        // The click list and the close view are plain views, so performClick below plays the
        // player's taps.
        U8BX.getInstance().bindAdToView(game, loaded[0], new FrameLayout(game), Collections.singletonList(click), close,
                printing("game", IAdListener.class));
        shadowOf(getMainLooper()).idle();
        click.performClick();
        close.performClick();
        printUnity();
    }

    @Test
    public void job05_splashVideoPage() {
        say("== job 5: the splash video page");
        // cname names the game activity class, and dataMsg carries the page URL as JSON.
        Intent intent = new Intent(TestHost.startGame(), U8VideoActivity.class)
                .putExtra("cname", WXPayEntryActivity.class.getName())
                .putExtra("dataMsg", "{\"h5url\":\"http://127.0.0.1:18082/video.html\"}");
        U8VideoActivity page = Robolectric.buildActivity(U8VideoActivity.class, intent).setup().get();
        WebView web = (WebView) ResourceHelper.getView(page, "R.id.u8_p_webprotocol");
        say("  page loaded: " + shadowOf(web).getLastLoadedUrl());
        // The page's script calls the injected object.
        U8VideoActivity.MyJavascriptInterface js = (U8VideoActivity.MyJavascriptInterface) shadowOf(web).getJavascriptInterface("injectedObject");
        // js is the object registered as injectedObject, fetched so these calls run as the page's
        // script would make them.
        js.startPlaying("intro");
        js.stopPlaying("intro");
        js.playSuccess("intro");
        printUnity();
        // Prints which activity the page started after the play calls.
        say("  then started: " + shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads the message of the newest alert dialog, which is the tip the flow showed last.
     */
    private static void printTip() {
        say("  tip shown: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** A new user: the real-name check opens the dialog, where the player types a name and an id. */
    private static U8RealNameDialog openDialog(WXPayEntryActivity game, long userID) {
        // The check starts the dialog activity asynchronously, so waitFor keeps idling the looper
        // until the intent appears. The one-slot array carries the intent out of the lambda.
        DefaultRealName.getInstance().doRealName(new UToken(userID));
        Intent[] started = new Intent[1];
        TestHost.waitFor(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        // setup runs the dialog's create, start and resume, as Android would.
        return Robolectric.buildActivity(U8RealNameDialog.class, started[0]).setup().get();
    }

    private void verifyNewUser(WXPayEntryActivity game, long userID, String name, String idCard) {
        U8RealNameDialog dialog = openDialog(game, userID);
        // The indulge service is not started: the dialog shows its plain form.
        TestHost.waitFor(() -> ResourceHelper.getView(dialog, "R.id.u8_rn_realname") != null);
        say("  dialog shown for user " + userID + "; the player types " + name + ", " + idCard);
        ((EditText) ResourceHelper.getView(dialog, "R.id.u8_rn_realname")).setText(name);
        ((EditText) ResourceHelper.getView(dialog, "R.id.u8_rn_idcard")).setText(idCard);
        // The click submits both fields, and waitFor holds until the dialog is finishing.
        ResourceHelper.getView(dialog, "R.id.u8_rn_btn_ok").performClick();
        TestHost.waitFor(dialog::isFinishing);
        // One more idle lets the tip and the Unity messages posted after the finish arrive before
        // anything is printed.
        shadowOf(getMainLooper()).idle();
        printUnity();
        printTip();
    }

    @Test
    public void job06_realNameCheckDialogAndRules() throws Exception {
        say("== jobs 6, 7, 8: the real-name check, its dialog and the anti-addiction rules");
        WXPayEntryActivity game = TestHost.startGame();
        U8Server.start(0, 90 * 60, 0, 0); // nothing paid this month, 90 minutes a day, no night hours
        try {
            // An 18-character id whose birth year makes the player an adult.
            verifyNewUser(game, 7001, "张三", "110101199001011234");
            // 6 + 8 + 4 = 18 characters, with the birth date exactly 15 years before today.
            // RNUtils.getAgeByIdCard finds today's month-day equal to the birthday, not earlier,
            // so the age stays 15.
            String id15 = "110101" + LocalDate.now().minusYears(15).format(DateTimeFormatter.BASIC_ISO_DATE) + "5678";
            verifyNewUser(game, 7002, "李四", id15);
            PayParams order = new PayParams();
            order.setPrice(68); // over the cap of 50 a time for under-16s
            U8Pay.getInstance().pay(order);
            // Waits for the Unity message holding "code":11, which answers this order.
            TestHost.waitFor(() -> TestHost.unityMessages().toString().contains("\"code\":11"));
            printUnity();
            printTip();
            // The indulge service offers rewards for the check, and lets the player close the dialog.
            IndulgeServer.start(1, 0, "金币 x100", "体力 x20");
            U8RealNameDialog rewards = openDialog(game, 7003);
            // u8_rn_realname_2 belongs to the reward form, so its appearance shows the dialog
            // chose that form.
            TestHost.waitFor(() -> ResourceHelper.getView(rewards, "R.id.u8_rn_realname_2") != null);
            LinearLayout items = (LinearLayout) ResourceHelper.getView(rewards, "R.id.all_jiangli");
            for (int i = 0; i < items.getChildCount(); i++) {
                // In each reward row, child 1 is a group with the icon at 0 and the label at 1.
                ViewGroup item = (ViewGroup) ((ViewGroup) items.getChildAt(i)).getChildAt(1);
                // Icons are set later than their rows, so each icon is awaited before its label is
                // printed.
                TestHost.waitFor(() -> ((ImageView) item.getChildAt(0)).getDrawable() != null);
                say("  reward form for user 7003: " + ((TextView) item.getChildAt(1)).getText() + ", icon set");
            }
            // Clicks the reward form's close button; the next line prints whether the dialog is
            // finishing.
            ResourceHelper.getView(rewards, "R.id.u8_rn_close_2").performClick();
            say("  the player closes it: dialog closed " + rewards.isFinishing());
            printUnity();
            // The service asks for no check here: the dialog closes at once.
            IndulgeServer.start(0, 1);
            U8RealNameDialog noCheck = openDialog(game, 7004);
            // No form appears here; the dialog finishes on its own.
            TestHost.waitFor(noCheck::isFinishing);
            say("  the dialog for user 7004 closes at once");
            printUnity();
        } finally {
            // Stopping both servers in finally keeps a failed wait from leaving them running for
            // later jobs.
            U8Server.stop();
            IndulgeServer.stop();
        }
    }

    @Test
    public void job09_pangleAds() {
        say("== job 9: Pangle ads");
        TestHost.startGame();
        SdkWrapper ads = new SdkWrapper();
        // Callbacks go to a printing proxy of UnityCallbacks, so they print as they happen and
        // printUnity isn't needed.
        ads.Init("5001", "gpnzc", false, printing("Unity", com.drabeto.mob.ads.UnityCallbacks.class));
        ads.SetUserId("player-1");
        // Orientation and sizes are set before any ad is shown or loaded.
        ads.SetOrientationVertical(false);
        ads.SetBannerPreferSize(320, 50);
        ads.SetInterstitialSize(300, 300);
        ads.ShowSplashAd("splash1");
        ads.DisplayBannerAd("banner1", 0);
        ads.LoadInterstitialAd("inter1");
        ads.LoadRewardedVideoAd("reward1");
        ads.LoadFullscreenVideoAd("full1");
        // Lets the splash, the banner and the three loads report.
        shadowOf(getMainLooper()).idle();
        ads.ShowInterstitialAd();
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss(); // the player closes the interstitial
        ads.ShowRewardedVideoAd("reward1");
        openAdPage(); // the video plays to its end
        // Moving the clock VIDEO_MS ahead while the page is open plays the video through, as in
        // ToutiaoAdsTest's reward case.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(AdPlayerActivity.VIDEO_MS));
        ads.ShowFullscreenVideoAd();
        openAdPage().pause().stop().destroy(); // Android destroys the ad page before its close
        ads.RemoveBannerAd();
    }

    @Test
    public void job10_pangleMediationRewardedAd() {
        say("== job 10: Pangle mediation rewarded ad");
        TestHost.startGame();
        SdkWrapperPangleMediator ads = new SdkWrapperPangleMediator();
        ads.Init("5001", "gpnzc", false, printing("Unity", com.lanvavia.hub.opensdk.UnityCallbacks.class));
        ads.LoadRewardAd("gm1"); // refused: the config has not arrived yet
        shadowOf(getMainLooper()).idle();
        // After the idle the config has arrived, so this load is accepted.
        ads.LoadRewardAd("gm1");
        shadowOf(getMainLooper()).idle();
        ads.ShowRewardAd("gm1", "extra1");
        // Opens the rewarded page; the next line plays it through, as in job 9.
        openAdPage();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(AdPlayerActivity.VIDEO_MS));
        // GetProperty reads fields of the loaded ad gm1 by key.
        say("  properties: adnPlatform=" + ads.GetProperty("gm1", "adnPlatform") + " ecpm=" + ads.GetProperty("gm1", "ecpm")
                + " codeId=" + ads.GetProperty("gm1", "codeId"));
    }

    @Test
    public void job11_dataRangersEvents() {
        say("== job 11: DataRangers events");
        TestHost.startGame();
        // In debug mode the wrapper's logger prints each event that AppLog records.
        com.lanvavia.hub.datarangers.SdkWrapper.Init("10001", "gpnzc", "taptap", true);
        // Each parameter string is handed to the wrapper exactly as written.
        com.lanvavia.hub.datarangers.SdkWrapper.CustomEvent("login", new String[]{"level:$I12", "vip:$Ztrue", "name:$GHero"});
        com.lanvavia.hub.datarangers.SdkWrapper.ReportPurchase("gem", "p1", "Gems", 2, "CNY", "o-9", true, 600);
        com.lanvavia.hub.datarangers.SdkWrapper.ReportRegister();
        com.lanvavia.hub.datarangers.SdkWrapper.StartLevel("1-1");
        com.lanvavia.hub.datarangers.SdkWrapper.FinishLevel("1-1", 3);
        // The wrapper's debug logger writes under the DataRangers tag, and those lines are
        // printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DataRangers")) {
            say("  AppLog <- " + item.msg);
        }
    }

    @Test
    public void job12_keystoreDigest() {
        say("== job 12: keystore digest");
        WXPayEntryActivity game = TestHost.startGame();
        // The device has signed the app's package.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[]{new Signature("3082016a30820113a0030201020204")};
        // getInternalMutablePackageInfo hands out the shadow's own package record, so the
        // signature written just above is what GetKeystoreDigest reads.
        say("  SHA1:    " + KeystoreHelper.GetKeystoreDigest(game.getPackageName(), "SHA1"));
        say("  SHA-256: " + KeystoreHelper.GetKeystoreDigest(game.getPackageName(), "SHA-256"));
        // A package the device doesn't have, and an unknown digest name, show how the helper
        // answers failures.
        say("  unknown package: " + KeystoreHelper.GetKeystoreDigest("com.example.absent", "SHA1"));
        say("  unknown algorithm: " + KeystoreHelper.GetKeystoreDigest(game.getPackageName(), "NOPE-1"));
    }

    @Test
    public void job13_oneClickPhoneLogin() {
        say("== job 13: one-click phone login");
        WXPayEntryActivity game = TestHost.startGame();
        // The device's part: a ready SIM of an operator.
        TelephonyManager phone = game.getSystemService(TelephonyManager.class);
        // Same device setup as JVerifyWrapperTest, so the wrapper finds verify enabled.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setSimOperatorName("CMCC");
        say("  verify enabled: " + JVerifyWrapper.checkVerifyEnable());
        JVerifyWrapper.init(5000, true, (code, msg) -> say("  init <- " + code + " " + msg));
        JVerifyWrapper.preLogin(5000, (code, msg) -> say("  preLogin <- " + code + " " + msg));
        JVerifyWrapper.loginAuth((code, token, operator) -> say("  loginAuth <- " + code + " token=" + token + " operator=" + operator));
    }

    @Test
    public void job14_weChatPay() {
        say("== job 14: WeChat pay");
        // Built through a controller instead of TestHost.startGame because newIntent needs the
        // controller.
        ActivityController<WXPayEntryActivity> game = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        WXPayEntryActivity.RequestPay("Shop", "OnWeChatPay", "wxapp", "1900000109", "wx201410272009395522657a690389285100",
                "Sign=WXPay", "5K8264ILTKCH16CQ2502SI8ZNMTM67VS", "1412000000", "sign", 7);
        // The WeChat app answers the request: the user paid.
        game.newIntent(TestHost.weChatPayReply(0));
        // The newIntent just above hands the reply to the running activity as if the pay app had
        // returned to it. weChatPayReply adds the checksum and token extras the WeChat SDK checks;
        // this then prints what the game sent Unity.
        printUnity();
    }

    @Test
    public void job15_alipayAuth() {
        say("== job 15: Alipay auth");
        TestHost.startGame();
        // The auth answer arrives later, so the next line idles until Unity has at least one
        // message.
        WXPayEntryActivity.RequestPayALi("Shop", "OnAliAuth", "app_id=2021000000000000&method=alipay.open.auth.sdk.code.get", 8);
        TestHost.waitFor(() -> !TestHost.unityMessages().isEmpty());
        printUnity();
    }

    @Test
    public void job16_h5PayPage() {
        say("== job 16: the H5 pay page");
        WXPayEntryActivity game = TestHost.startGame();
        // h5Pay starts the H5 pay page, and the next line builds that page from the started
        // intent.
        game.h5Pay(null);
        H5PayDemoActivity page = Robolectric.buildActivity(H5PayDemoActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The page's content view is its WebView, and its last loaded URL is the page shown.
        say("  page shows: " + shadowOf((WebView) shadowOf(page).getContentView()).getLastLoadedUrl());
    }
}
