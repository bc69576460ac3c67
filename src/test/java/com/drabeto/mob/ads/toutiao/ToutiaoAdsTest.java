/*
 * Robolectric tests for the ad SdkWrapper. Each test starts the game and inits the wrapper with a
 * proxy that records every Unity callback into events as "method[args]". It then drives loads and
 * shows, plays Android's part by opening the ad page from the started intent and running the main
 * looper, and asserts the exact callback sequence. An ad page is played through by advancing the
 * looper VIDEO_MS, or cut short by finish or destroy.
 */
package com.drabeto.mob.ads.toutiao;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdPlayerActivity;
import com.drabeto.mob.ads.UnityCallbacks;
import com.game.gpnzcandroid.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToutiaoAdsTest {
    /**
     * Filled by the listener proxy. Assertions compare the whole list, so any extra or reordered
     * callback fails a test.
     */
    private final List<String> events = new ArrayList<>();
    private final SdkWrapper sdk = new SdkWrapper();
    private Activity game;

    @Before
    public void startGameAndInit() throws Exception {
        // s_inited is static: each test starts from a fresh process's state.
        Field inited = SdkWrapper.class.getDeclaredField("s_inited");
        // setAccessible lifts Java's access checks so the write works whatever the field's
        // visibility. The null target suits a static field.
        inited.setAccessible(true);
        inited.set(null, false);
        game = TestHost.startGame();
        sdk.Init("5001", "gpnzc", false, TestHost.listener(UnityCallbacks.class, events::add));
    }

    /** Android starts the ad page that the show asked for. */
    private ActivityController<AdPlayerActivity> startAdPage() {
        // getNextStartedActivity pops the oldest intent the game started, so each show is paired
        // with exactly one call here.
        return Robolectric.buildActivity(AdPlayerActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    @Test
    public void rewardedVideoLoadsPlaysAndRewardsOnlyItsOwnClose() {
        sdk.LoadRewardedVideoAd("rv1");
        sdk.LoadRewardedVideoAd("rv0");
        // The two loads report in the order they were asked for.
        TestHost.waitFor(() -> events.size() == 2);
        sdk.ShowRewardedVideoAd("rv1");
        ActivityController<AdPlayerActivity> page = startAdPage();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(AdPlayerActivity.VIDEO_MS)); // the video plays
        // Destroying the page after the full play adds no event for rv1, because its reward was
        // already given.
        page.pause().stop().destroy();
        sdk.ShowRewardedVideoAd("rv0");
        startAdPage().get().finish(); // closed before its end: no reward

        assertEquals(asList("OnPluginRewardedVideoLoaded[rv1]", "OnPluginRewardedVideoLoaded[rv0]",
                "OnPluginRewardedVideoDidGetReward[rv1]", "OnPluginRewardedVideoClosed[rv0]"), events);
    }

    @Test
    public void videoClosedBeforeItsEndIsClosedAndAnUnloadedIdShowsNothing() {
        sdk.LoadRewardedVideoAd("rv2");
        TestHost.waitFor(() -> !events.isEmpty());
        sdk.ShowRewardedVideoAd("rv2");
        startAdPage().get().finish();
        // "none" was never loaded, so no page intent and no callback follow, as the assertNull and
        // the two-event list show.
        sdk.ShowRewardedVideoAd("none");
        shadowOf(getMainLooper()).idle();

        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(asList("OnPluginRewardedVideoLoaded[rv2]", "OnPluginRewardedVideoClosed[rv2]"), events);
    }

    @Test
    public void adPageDestroyedBeforeCloseReportsLifecycleErrorOnce() {
        sdk.LoadRewardedVideoAd("rv3");
        sdk.LoadFullscreenVideoAd("fs1");
        TestHost.waitFor(() -> events.size() == 2);
        sdk.ShowRewardedVideoAd("rv3");
        startAdPage().pause().stop().destroy();
        sdk.ShowFullscreenVideoAd();
        startAdPage().pause().stop().destroy();
        // An unrelated activity's destroy must not repeat the error, which pins the report to once
        // per ad.
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        shadowOf(getMainLooper()).idle();

        assertEquals(asList("OnPluginRewardedVideoLoaded[rv3]", "OnPluginFullscreenVideoLoaded[fs1]",
                "OnPluginRewardedVideoFailedToPlay[rv3, Activity lifecycle error]",
                "OnPluginFullscreenVideoFailedToPlay[fs1, Activity lifecycle error]"), events);
    }

    @Test
    public void interstitialShowsOnceAfterItsRenderAndClosesWithItsDialog() {
        sdk.LoadInterstitialAd("in1");
        TestHost.waitFor(() -> !events.isEmpty());
        sdk.ShowInterstitialAd();
        sdk.ShowInterstitialAd(); // while the render is pending: ignored
        // Loaded and Shown; waiting for both means the render has finished.
        TestHost.waitFor(() -> events.size() == 2);
        sdk.ShowInterstitialAd(); // dropped after its show: nothing until the next load
        // The interstitial is a dialog. Dismissing it plays the player's close and yields
        // Closed[in1].
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(getMainLooper()).idle();

        assertEquals(asList("OnPluginInterstitialLoaded[in1]", "OnPluginInterstitialShown[in1]",
                "OnPluginInterstitialClosed[in1]"), events);
    }

    @Test
    public void splashFailsOnAnEmptyIdElseCompletesOnce() {
        // The empty id fails at once. The non-empty one completes, and TestHost.listener records
        // its no-argument callback as "[]".
        sdk.ShowSplashAd("");
        sdk.ShowSplashAd("sp1");
        shadowOf(getMainLooper()).idle();

        assertEquals(asList("OnPluginSplashFailed[code id is empty]", "OnPluginSplashCompleted[]"), events);
    }

    @Test
    public void secondInitIsIgnored() {
        List<String> second = new ArrayList<>();
        // s_inited is static, so a second wrapper's Init is refused and its listener is never
        // called. The first listener still receives every event.
        new SdkWrapper().Init("5002", "other", true, TestHost.listener(UnityCallbacks.class, second::add));
        sdk.LoadFullscreenVideoAd("");
        shadowOf(getMainLooper()).idle();

        // Arrays.toString of an empty id and the message gives "[, code id is empty]".
        assertEquals(asList("OnPluginFullscreenVideoFailedToLoad[, code id is empty]"), events);
        assertEquals(0, second.size());
    }
}
