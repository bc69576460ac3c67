/*
 * Drives GameAdWrapper and the U8BX ad plugin it sets up. It checks the OnAdResult messages each
 * ad type sends to Unity, and the listener calls that a direct U8BX user receives. Each message
 * carries a JSON body with adType, eventType and optional params. unity() filters these by ad
 * type, and waitForUnity polls until the exact event string appears. Before each test the wrapper
 * singleton is dropped and initAd runs again, so the plugin comes from the current SDK parameters.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.game.gpnzcandroid.TestHost;
import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.IAdInitListener;
import com.game.x6.sdk.bx.INativeAdListener;
import com.game.x6.sdk.bx.NativeAdData;
import com.game.x6.sdk.plugin.U8BX;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameAdWrapperTest {

    /**
     * Every ad result reaches Unity as the callback object's OnAdResult call with a JSON argument,
     * and this prefix picks those out among all Unity messages.
     */
    private static final String PREFIX = U8UnityContext.CALLBACK_GAMEOBJECT_NAME + ".OnAdResult(";
    private final List<String> heard = new ArrayList<>();

    @Before
    public void startGame() {
        TestHost.startGame();
        // Drops the singleton, so getInstance builds a new wrapper and initAd runs against this
        // test's configuration.
        GameAdWrapper.instance = null;
        GameAdWrapper.getInstance().initAd();
    }

    /** The OnAdResult messages of one ad type that reached Unity: eventType, or eventType=params. */
    private static String unity(String adType) throws Exception {
        List<String> events = new ArrayList<>();
        for (String m : TestHost.unityMessages()) {
            if (m.startsWith(PREFIX)) {
                // Strips the prefix and the closing parenthesis to leave the JSON body.
                JSONObject json = new JSONObject(m.substring(PREFIX.length(), m.length() - 1));
                if (json.getString("adType").equals(adType)) {
                    // params are appended as their JSON text, so an expected ecpm string must
                    // match that text exactly, key order included.
                    events.add(json.getString("eventType") + (json.has("params") ? "=" + json.get("params") : ""));
                }
            }
        }
        return String.join(",", events);
    }

    private static String ecpm(int type, String ecpm, String level) {
        // In these tests the positions are channel_pos_1 for splash, 2 for banner, 3 for popup, 4
        // for reward video and 5 for native.
        return "onECPMInfo={\"adPosID\":\"channel_pos_" + type + "\",\"ecpm\":" + ecpm
                + ",\"ecpmPrecision\":\"exact\",\"currency\":\"CNY\",\"ecpmLevel\":\"" + level + "\"}";
    }

    private void waitForUnity(String adType, String events) {
        TestHost.waitFor(() -> {
            try {
                return unity(adType).equals(events);
            } catch (Exception e) {
                // The polled condition cannot throw checked exceptions, so JSON errors are
                // rethrown unchecked.
                throw new RuntimeException(e);
            }
        });
    }

    private IAdListener listener() {
        // Records each callback name in heard, for the tests that call U8BX directly.
        return new IAdListener() {
            public void onLoaded() { heard.add("loaded"); }
            public void onFailed(int code, String msg) { heard.add("failed"); }
            public void onShow() { heard.add("show"); }
            public void onClicked() { heard.add("clicked"); }
            public void onClosed() { heard.add("closed"); }
            public void onSkip() { heard.add("skip"); }
        };
    }

    @Test
    public void initAdCreatesTheConfiguredPluginWhichReportsInit() {
        U8BX.getInstance().setInitListener(new IAdInitListener() {
            public void onInitSuccess() { heard.add("init"); }
            public void onInitFailed(String message) { heard.add("initFailed"); }
        });
        // The initAd in setup ran before this listener was set, so a second initAd is needed for
        // the listener to hear init.
        GameAdWrapper.getInstance().initAd();
        TestHost.waitFor(() -> heard.contains("init"));
        // Clears the listener so that later init reports do not touch heard.
        U8BX.getInstance().setInitListener(null);
        assertTrue(U8BX.getInstance().isSupport("showSplashAd"));
    }

    @Test
    public void splashAndPopupPlayTheirEventsAndEcpm() {
        GameAdWrapper.getInstance().showSplashAd();
        // Splash sends loaded, show, its ecpm and closed; popup repeats this with its own position
        // and an ecpm of 20.
        waitForUnity("splash", "onLoaded,onShow," + ecpm(1, "30", "middle") + ",onClosed");
        GameAdWrapper.getInstance().showPopupAd();
        waitForUnity("popup", "onLoaded,onShow," + ecpm(3, "20", "middle") + ",onClosed");
    }

    @Test
    public void rewardVideoShownAtOnceRewardsThePlayer() {
        GameAdWrapper.getInstance().showRewardVideoAd();
        // A reward video shown without a prior load loads first, and sends onReward before
        // onClosed.
        waitForUnity("rewardVideo", "onLoaded,onShow," + ecpm(4, "60", "high") + ",onReward,onClosed");
    }

    @Test
    public void rewardVideoLoadedFirstPlaysWhenShown() throws Exception {
        GameAdWrapper.getInstance().loadRewardVideoAd();
        // Loading alone sends only onLoaded; the show then adds the rest of the sequence.
        waitForUnity("rewardVideo", "onLoaded");
        GameAdWrapper.getInstance().showRewardVideoAdForLoad();
        waitForUnity("rewardVideo", "onLoaded,onShow," + ecpm(4, "60", "high") + ",onReward,onClosed");
    }

    @Test
    public void showRewardVideoAdForLoadBeforeAnyLoadShowsNothing() throws Exception {
        GameAdWrapper.getInstance().showRewardVideoAdForLoad();
        // Waits on a condition that already holds, then asserts that nothing arrived.
        TestHost.waitFor(() -> true);
        // Showing before any load sends no rewardVideo message at all, not even a failure.
        assertEquals("", unity("rewardVideo"));
    }

    @Test
    public void bannerStaysInTheActivityUntilClosed() {
        FrameLayout content = U8UnityContext.getCurrConext().findViewById(android.R.id.content);
        GameAdWrapper.getInstance().showBannerAd();
        waitForUnity("banner", "onLoaded,onShow," + ecpm(2, "5", "low"));
        // The banner view is added to the activity's content frame and removed again on close.
        assertEquals(1, content.getChildCount());
        U8BX.getInstance().closeBannerAd();
        waitForUnity("banner", "onLoaded,onShow," + ecpm(2, "5", "low") + ",onClosed");
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void bannerInAViewGroupIsAddedThere() {
        FrameLayout parent = new FrameLayout(U8UnityContext.getCurrConext());
        U8BX.getInstance().showBannerAd(parent, listener());
        TestHost.waitFor(() -> parent.getChildCount() == 1);
        // The click is heard through the listener, and closeBannerAd removes the view at once,
        // since the child count is checked without waiting.
        parent.getChildAt(0).performClick();
        U8BX.getInstance().closeBannerAd();
        assertEquals(0, parent.getChildCount());
        assertEquals("[loaded, show, clicked, closed]", heard.toString());
    }

    @Test
    public void nativeAdBindsItsClickAndCloseViews() throws Exception {
        // A one-slot array lets the anonymous listener hand the loaded data back to the test.
        NativeAdData[] loaded = new NativeAdData[1];
        U8UnityContext activity = U8UnityContext.getCurrConext();
        U8BX.getInstance().loadNativeAd(activity, new INativeAdListener() {
            public void onLoaded(NativeAdData data) { loaded[0] = data; }
            public void onFailed(int code, String msg) { heard.add("failed"); }
        });
        TestHost.waitFor(() -> loaded[0] != null);
        FrameLayout parent = new FrameLayout(activity);
        View click = new View(activity);
        View close = new View(activity);
        U8BX.getInstance().bindAdToView(activity, loaded[0], parent, Collections.singletonList(click), close, listener());
        // Binding alone sends the native ad's ecpm to Unity.
        waitForUnity("native", ecpm(5, "10", "middle"));
        click.performClick();
        close.performClick();
        // No loaded is heard, because the load went to the native listener; closing hides the
        // parent.
        assertEquals("[show, clicked, closed]", heard.toString());
        assertEquals(View.GONE, parent.getVisibility());
    }

    @Test
    public void withNoAdPluginConfiguredEachRequestFailsToUnity() throws Exception {
        SDKParams config = U8SDK.getInstance().getSDKParams();
        String plugin = config.getString("U8_PLUGIN_7");
        // Blanks the ad plugin setting only around initAd, and the finally restores it; the
        // wrapper keeps what it found at init.
        config.put("U8_PLUGIN_7", "");
        try {
            GameAdWrapper.getInstance().initAd();
        } finally {
            config.put("U8_PLUGIN_7", plugin);
        }
        GameAdWrapper.getInstance().showSplashAd();
        GameAdWrapper.getInstance().showRewardVideoAd();
        TestHost.waitFor(() -> true);
        // With no plugin, each request answers onFailed and sends neither loaded nor show.
        assertEquals("onFailed", unity("splash"));
        assertEquals("onFailed", unity("rewardVideo"));
    }

    @Test
    public void nullEcpmDataReachesNoOne() {
        int before = TestHost.unityMessages().size();
        // A null ecpm callback sends nothing to Unity.
        U8BX.getInstance().onECPMCallback(null);
        assertEquals(before, TestHost.unityMessages().size());
    }
}
