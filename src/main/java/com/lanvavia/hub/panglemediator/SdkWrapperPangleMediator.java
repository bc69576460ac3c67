/*
 * Wraps the GMMediationAdSdk rewarded-video flow for Unity and reports each step through a
 * UnityCallbacks receiver. Init sets up the SDK once per process and registers a lifecycle
 * listener. LoadRewardAd then creates a GMRewardAd per request and stores it by id once the SDK
 * reports it cached. ShowRewardAd takes the ad out of that map and shows it on the UI thread. The
 * show listener records network details for GetProperty, tracks the on-screen id in the lifecycle
 * listener and, on close, reports either a reward or a plain close, depending on a flag set during
 * reward verification.
 */
package com.lanvavia.hub.panglemediator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.lanvavia.hub.opensdk.UnityCallbacks;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class SdkWrapperPangleMediator {
    /**
     * Static and set by the first completed Init, so every instance reports to that receiver.
     */
    static UnityCallbacks s_unityCallbacks;
    /**
     * Keys are the ad id followed by the property name, such as "r1ecpm". Values are written when
     * an ad is shown, and the whole map is cleared at the start of each ShowRewardAd.
     */
    Map<String, String> _properties = new HashMap<String, String>();
    /**
     * One flag shared by all ads: it is reset on each load and after each close, set by reward
     * verification and read on close.
     */
    boolean _shouldGetReward;
    ApplicationListener _appListener;
    /**
     * The listener callbacks read this when they fire, so a later ShowRewardAd that finds an ad
     * changes the extra they report.
     */
    String _displayingRewardAdExtra;
    /**
     * Passed as the user id of every reward slot; nothing in this class changes it.
     */
    private String _userId = "empty";
    /**
     * Static, so only the first Init across all instances runs; later calls log a warning and
     * return.
     */
    private static boolean s_inited;
    /**
     * Set from the SDK config callback; loads are refused until it is true.
     */
    private boolean _configLoaded;
    private Map<String, GMRewardAd> _rewardVideoAdMap;
    public SdkWrapperPangleMediator() {
    }
    /**
     * Tracks which rewarded or fullscreen ad id is on screen. If any activity other than the Unity
     * one is destroyed while an id is recorded, that show is reported as a failed play and the id
     * is cleared. The show listener clears the id on close and on show failure, so those ends are
     * not reported a second time.
     */
    public class ApplicationListener implements Application.ActivityLifecycleCallbacks{
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity != UnityPlayer.currentActivity) {
                if (displayingRewardedVideoId != null) {
                    s_unityCallbacks.OnPluginRewardedVideoFailedToPlay(displayingRewardedVideoId, "Activity lifecycle error", _displayingRewardAdExtra);
                    displayingRewardedVideoId = null;
                }

                if (displayingFullscreenVideoId != null) {
                    s_unityCallbacks.OnPluginFullscreenVideoFailedToPlay(displayingFullscreenVideoId, "Activity lifecycle error");
                    displayingFullscreenVideoId = null;
                }
            }
        }

        public String displayingRewardedVideoId = null;
        public String displayingFullscreenVideoId = null;
    }

    /**
     * channelId is passed to the SDK as its app id. The lifecycle listener is registered before
     * the SDK starts. s_inited is set only after the receiver is stored, so a load refused for
     * missing config always has a receiver to report to.
     */
    public void Init(String channelId, String appName, boolean debug, UnityCallbacks callbacks) {
        if (s_inited) {
            Log.w("BGHub", "SdkWrapper already initiated!");
            return;
        }

        Activity activity = UnityPlayer.currentActivity;
        Context context = activity.getApplicationContext();
        _appListener = new ApplicationListener();
        activity.getApplication().registerActivityLifecycleCallbacks(_appListener);
        GMMediationAdSdk.initialize(context, new GMAdConfig.Builder()
                .setAppId(channelId)
                .setAppName(appName)
                .setPangleOption(new GMPangleOption.Builder()
                        .setTitleBarTheme(1)
                        .setIsUseTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .setAllowShowNotify(true) //是否允许sdk展示通知栏提示，若设置为false则会导致通知栏不显示下载进度
                        .setAllowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .setDirectDownloadNetworkType(4, 5, 3) //允许直接下载的网络状态集合
                        .build())
                .setDebug(debug)
                .build());

        // Until this callback runs, every load is reported as failed.
        GMMediationAdSdk.registerConfigCallback(() -> {
            Log.d("BGHub", "configLoad: ");
            _configLoaded = true;
        });

        s_unityCallbacks = callbacks;
        s_inited = true;

        GMMediationAdSdk.requestPermissionIfNecessary(activity);
        _rewardVideoAdMap = new HashMap<>();
    }

    /**
     * Returns "" for unknown keys, for example GetProperty("r1", "ecpm") before r1 is shown or
     * after a later ShowRewardAd has cleared the map.
     */
    public String GetProperty(String id, String property) {
        String v = _properties.get(id + property);
        return v == null ? "" : v;
    }

    public void LoadRewardAd(String rewardedVideoId) {
        InternalLoadRewardedVideoAd(rewardedVideoId);
    }

    public void ShowRewardAd(String rewardedVideoId, String extra) {
        // Clears the details of every id, so GetProperty only returns values from the latest shown
        // ad.
        _properties.clear();
        // An id that was never cached produces no callback at all. A shown ad is dropped, so the
        // next show of its id needs a new load.
        final GMRewardAd rewardAd = _rewardVideoAdMap.remove(rewardedVideoId);
        // The map lookup runs on the calling thread; the listener setup and the show run on the UI
        // thread.
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            if (rewardAd != null) {
                _displayingRewardAdExtra = extra;
                rewardAd.setRewardAdListener(new GMRewardedAdListener() {
                    @Override
                    public void onRewardClick() {

                    }

                    @Override
                    public void onRewardedAdShow() {

                        // "" + turns the platform id into a String so it fits the map.
                        _properties.put(rewardedVideoId + "adnPlatform", "" + rewardAd.getAdNetworkPlatformId());
                        _properties.put(rewardedVideoId + "ecpm", rewardAd.getPreEcpm());
                        _properties.put(rewardedVideoId + "codeId", rewardAd.getAdNetworkRitId());
                        s_unityCallbacks.OnPluginRewardedVideoShown(rewardedVideoId, _displayingRewardAdExtra);
                    }

                    @Override
                    public void onRewardedAdShowFail(AdError error) {
                        // Cleared so the lifecycle listener does not report this failure again.
                        _appListener.displayingRewardedVideoId = null;
                        s_unityCallbacks.OnPluginRewardedVideoFailedToPlay(rewardedVideoId, error.message, _displayingRewardAdExtra);
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {
                        s_unityCallbacks.OnPluginRewardedVideoFailedToPlay(rewardedVideoId, "rewardVideoAd error", _displayingRewardAdExtra);
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        // Cleared first so a later destroy of the ad activity does not report a
                        // failure for this show.
                        _appListener.displayingRewardedVideoId = null;
                        //rewardVerify
                        if (_shouldGetReward) {
                            s_unityCallbacks.OnPluginRewardedVideoDidGetReward(rewardedVideoId, _displayingRewardAdExtra);
                        } else {
                            s_unityCallbacks.OnPluginRewardedVideoClosed(rewardedVideoId, _displayingRewardAdExtra);
                        }
                        // Reset so the next show starts unrewarded even without a new load.
                        _shouldGetReward = false;
                    }

                    @Override
                    public void onRewardVerify(RewardItem rewardItem) {
                        // Overwrites rather than accumulates, so the last verification before
                        // close decides the outcome.
                        _shouldGetReward = rewardItem.rewardVerify();
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                rewardAd.showRewardAd(UnityPlayer.currentActivity);
                // The id is recorded only after showRewardAd returns, so a destroy before this
                // point is not reported.
                _appListener.displayingRewardedVideoId = rewardedVideoId;
            }
        });
    }
    /**
     * Refuses to load before Init and before the remote config has arrived, reporting each case as
     * a load failure. Before the first Init there is no receiver yet, so that refusal is only
     * logged.
     */
    private void InternalLoadRewardedVideoAd(String rewardedVideoId)
    {
        if (!s_inited) {
            if (s_unityCallbacks == null) {
                Log.w("BGHub", "LoadRewardAd before Init: " + rewardedVideoId);
                return;
            }
            s_unityCallbacks.OnPluginRewardedVideoFailedToLoad(rewardedVideoId, "\u6ca1\u8fd8\u521d\u59cb\u5316\u5b8c\u6210");
            return;
        }
        if (!_configLoaded) {
            s_unityCallbacks.OnPluginRewardedVideoFailedToLoad(rewardedVideoId, "\u914d\u7f6e\u8fd8\u6ca1\u52a0\u8f7d");
            return;
        }

        // Every slot uses the same fixed reward name and an amount of 1.
        String rewardName = "\u901a\u7528";
        int rewardAmount = 1;
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setRewardName(rewardName)
                .setRewardAmount(rewardAmount)
                .setUserID(_userId)
                .setOrientation(1) // vertical
                .build();

        _shouldGetReward = false;

        // A new GMRewardAd is made for each load and is kept only if the SDK reports it cached.
        final GMRewardAd ad = new GMRewardAd(UnityPlayer.currentActivity, rewardedVideoId);
        ad.loadAd(adSlot, new GMRewardedAdLoadCallback(){

            @Override
            public void onRewardVideoAdLoad() {

            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // The failure message is the AdError's toString text, and nothing is put in the
                // cache.
                s_unityCallbacks.OnPluginRewardedVideoFailedToLoad(rewardedVideoId, adError.toString());
            }

            @Override
            public void onRewardVideoCached() {
                // Loaded is reported only here, after caching, so a ShowRewardAd issued after this
                // callback finds the ad. A second cached load for the same id replaces the earlier
                // ad.
                _rewardVideoAdMap.put(rewardedVideoId, ad);
                s_unityCallbacks.OnPluginRewardedVideoLoaded(rewardedVideoId);
            }
        });
    }
}
