/*
 * Drives the reward-ad flow of SdkWrapperPangleMediator and records each UnityCallbacks call as
 * Name[args] in events. Init keeps the callbacks and an inited flag in static fields, so
 * freshProcess clears them by reflection before each test. A load is refused until Init has run
 * and the config posted to the main looper has arrived. A show starts AdPlayerActivity: playing
 * through VIDEO_MS gives the reward, and finishing early gives a close.
 */
package com.lanvavia.hub.panglemediator;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdPlayerActivity;
import com.game.gpnzcandroid.TestHost;
import com.lanvavia.hub.opensdk.UnityCallbacks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PangleMediatorTest {
    private final List<String> events = new ArrayList<>();
    private final SdkWrapperPangleMediator sdk = new SdkWrapperPangleMediator();
    private Activity game;

    /** s_inited and s_unityCallbacks are static: each test starts from a fresh process's state. */
    private static void freshProcess() throws Exception {
        for (String name : asList("s_inited", "s_unityCallbacks")) {
            Field field = SdkWrapperPangleMediator.class.getDeclaredField(name);
            field.setAccessible(true);
            // s_inited goes back to false and s_unityCallbacks to null, as if Init had never run.
            field.set(null, name.equals("s_inited") ? false : null);
        }
    }

    @Before
    public void startGameAndInit() throws Exception {
        freshProcess();
        game = TestHost.startGame();
        // The listener turns each callback into a string and appends it to events, in call order.
        sdk.Init("5001", "gpnzc", false, TestHost.listener(UnityCallbacks.class, events::add));
    }

    private void loadAndShow(String id, String extra) {
        sdk.LoadRewardAd(id);
        // Shows only after the Loaded callback, so the ad shown is one the wrapper has already
        // loaded.
        TestHost.waitFor(() -> events.contains("OnPluginRewardedVideoLoaded[" + id + "]"));
        sdk.ShowRewardAd(id, extra);
    }

    @Test
    public void rewardAdLoadsPlaysRewardsAndKeepsItsProperties() {
        // Runs the work queued on the main looper, which delivers the config; without it,
        // LoadRewardAd is refused.
        shadowOf(getMainLooper()).idle(); // the config arrives
        loadAndShow("rv1", "x1");
        // The show only started an intent; building the activity from that intent starts playback.
        Robolectric.buildActivity(AdPlayerActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        // Advancing the clock by the full video length lets the video play out, which gives the
        // reward.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(AdPlayerActivity.VIDEO_MS)); // the video plays

        assertEquals(asList("OnPluginRewardedVideoLoaded[rv1]", "OnPluginRewardedVideoShown[rv1, x1]",
                "OnPluginRewardedVideoDidGetReward[rv1, x1]"), events);
        // After the reward, rv1 still reports adnPlatform 1, ecpm 0 and its own codeId.
        assertEquals("1|0|rv1", sdk.GetProperty("rv1", "adnPlatform") + "|" + sdk.GetProperty("rv1", "ecpm")
                + "|" + sdk.GetProperty("rv1", "codeId"));
    }

    @Test
    public void closedBeforeTheEndIsClosedAndAnUnloadedShowDropsTheProperties() {
        shadowOf(getMainLooper()).idle();
        loadAndShow("rv2", "x2");
        // Finishing the player before VIDEO_MS has passed gives Closed instead of DidGetReward.
        Robolectric.buildActivity(AdPlayerActivity.class, shadowOf(game).getNextStartedActivity()).setup()
                .get().finish();
        // A show for an id that was never loaded adds no callback, yet afterwards the codeId of
        // rv2 reads empty.
        sdk.ShowRewardAd("none", "x3");
        shadowOf(getMainLooper()).idle();

        assertEquals(asList("OnPluginRewardedVideoLoaded[rv2]", "OnPluginRewardedVideoShown[rv2, x2]",
                "OnPluginRewardedVideoClosed[rv2, x2]"), events);
        assertEquals("", sdk.GetProperty("rv2", "codeId"));
    }

    @Test
    public void loadIsRefusedBeforeInitOrTheConfigAndASecondInitIsIgnored() throws Exception {
        // A second Init from a new instance with no listener is ignored because the inited flag is
        // static, so the refusals below still reach the first listener.
        new SdkWrapperPangleMediator().Init("5002", "other", true, null);
        // The looper has not run, so the config has not arrived and this load fails with the fixed
        // refusal message.
        sdk.LoadRewardAd("rv3");
        shadowOf(getMainLooper()).idle();
        // An empty id fails with AdError 1001 even after the config has arrived.
        sdk.LoadRewardAd("");
        shadowOf(getMainLooper()).idle();

        assertEquals(asList("OnPluginRewardedVideoFailedToLoad[rv3, \u914d\u7f6e\u8fd8\u6ca1\u52a0\u8f7d]",
                "OnPluginRewardedVideoFailedToLoad[, AdError{code=1001, message='ad unit id is empty'}]"), events);

        // Clears the statics again, so the load below runs as if no wrapper had ever been
        // initialised.
        freshProcess();
        new SdkWrapperPangleMediator().LoadRewardAd("rv4"); // before any Init: nobody to tell, no crash
    }
}
