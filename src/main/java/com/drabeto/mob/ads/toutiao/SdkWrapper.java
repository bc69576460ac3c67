/*
 * Connects Unity game code on Android to an ad SDK. Unity calls the public methods, and most of
 * them post work to the UI thread of the current Unity activity. There they build an AdSlot
 * request and pass it to the shared TTAdNative made in Init. The SDK's listener callbacks then
 * report load, show, click, close, reward and failure events back through the static
 * UnityCallbacks. Init must run first, since it sets the SDK handle, the callbacks, the
 * activity-lifecycle listener and the rewarded-video map that the other paths use without null
 * checks. Loaded ads wait in fields until a show call uses them, and splash and banner views are
 * drawn in RelativeLayout containers placed over the activity's content view.
 */
package com.drabeto.mob.ads.toutiao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.drabeto.mob.ads.UnityCallbacks;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkWrapper {
    /**
     * Created and registered with the Application in Init. The show methods write the id of the
     * playing video into it, and the close callbacks clear that id again.
     */
    private ApplicationListener _appListener;
    private static UnityCallbacks s_unityCallbacks = null;
    /**
     * Passed to loadSplashAd as its timeout. If no splash arrives within it, onTimeout reports a
     * failure to Unity.
     */
    private static final int SPLASH_TIME_OUT = 3000;
    /**
     * Static, so it covers every instance. A second instance's Init returns early and leaves that
     * instance's _appListener and _rewardVideoAdMap null.
     */
    private static boolean s_inited = false;

    /**
     * Set only in Init's runnable. Every load path calls it without a null check, so Init must
     * have run first.
     */
    private static TTAdNative s_ttNative = null;

    /**
     * Read only when a rewarded-video request is built, so SetUserId affects only loads made after
     * it.
     */
    private String _userId = "empty";

    // 1 = vertical, 2 = horizontal
    private int _orientation = 1;
    /**
     * Keyed by ad id. Loading the same id again replaces the held ad, and showing an ad removes
     * its entry.
     */
    private Map<String, TTRewardVideoAd> _rewardVideoAdMap;
    private boolean _shouldGetReward = false;

    /**
     * One slot for all fullscreen ids. A newer successful load overwrites both this field and
     * _loadedFullscreenVideoId, and the show call moves the id into the listener.
     */
    private TTFullScreenVideoAd _fullscreenVideoAd = null;
    private String _loadedFullscreenVideoId;

    /**
     * Held from load until the interstitial renders successfully. The flag below stops a second
     * render call while the first one is still in progress.
     */
    private TTNativeExpressAd _interactionAd = null;
    private boolean _renderingInteraction;
    /**
     * Sent as the express-view accepted size of each interstitial request. It starts at 350 by 350
     * and SetInterstitialSize changes it.
     */
    private float _interactionWidth = 350;
    private float _interactionHeight = 350;

    /**
     * Non-null only while a splash is on screen, from onSplashAdLoad until CleanupSplash.
     */
    private RelativeLayout _splashContainer;

    private TTNativeExpressAd _bannerAd = null;
    /**
     * Compared only with BANNER_POSITION_BOTTOM. A value of 0 puts the banner at the bottom, and
     * any other value puts it at the top.
     */
    private int _bannerPosition;
    private float _bannerWidth = 350;
    private float _bannerHeight = 80;
    /**
     * Created on the first DisplayBannerAd and then reused. Later calls only empty it and never
     * take it off the content view.
     */
    private RelativeLayout _bannerContainer;
    private static final int BANNER_POSITION_BOTTOM = 0;

    /**
     * Reports a rewarded or fullscreen video as failed when some activity is destroyed while that
     * video's id is still marked as playing.
     */
    public class ApplicationListener implements Application.ActivityLifecycleCallbacks {

        public String displayingRewardedVideoId = null;
        public String displayingFullscreenVideoId = null;

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // Destroying the Unity activity itself is ignored. Only the destruction of some other
            // activity is taken to end a playing video.
            if (activity == UnityPlayer.currentActivity) {
                return;
            }

            // If the close callback has already cleared the id, nothing is reported. Clearing it
            // after the report stops a later destruction from reporting the same video twice.
            if (displayingRewardedVideoId != null) {
                s_unityCallbacks.OnPluginRewardedVideoFailedToPlay(displayingRewardedVideoId,
                        "Activity lifecycle error");
                displayingRewardedVideoId = null;
            }
            if (displayingFullscreenVideoId != null) {
                s_unityCallbacks.OnPluginFullscreenVideoFailedToPlay(displayingFullscreenVideoId,
                        "Activity lifecycle error");
                displayingFullscreenVideoId = null;
            }
        }

        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) { }
    }

    /**
     * The null check makes a repeated call do nothing. For example, a skip followed by a time-over
     * removes the container only once.
     */
    private void CleanupSplash() {
        if (_splashContainer != null) {
            _splashContainer.setVisibility(View.GONE);
            ((ViewGroup) _splashContainer.getParent()).removeView(_splashContainer);
            _splashContainer = null;
        }
    }

    /**
     * A successful load stores the ad and its id in the single slot, then reports that it loaded.
     * The ad is shown later by ShowFullscreenVideoAd, which takes no id.
     */
    private void InternalLoadFullscreenVideoAd(final String adId) {

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(_orientation)
                .build();

        s_ttNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                s_unityCallbacks.OnPluginFullscreenVideoFailedToLoad(adId, s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                SdkWrapper.this._fullscreenVideoAd = ttFullScreenVideoAd;
                SdkWrapper.this._loadedFullscreenVideoId = adId;
                s_unityCallbacks.OnPluginFullscreenVideoLoaded(adId);

                // The listener is attached when the ad loads, so the close after a later show
                // reaches Unity. Of its events, only the close is forwarded.
                SdkWrapper.this._fullscreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // Clearing the id first means a later destruction of another activity does
                        // not also report a failure to play.
                        _appListener.displayingFullscreenVideoId = null;
                        s_unityCallbacks.OnPluginFullscreenVideoClosed(adId);
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    /**
     * Loading only stores the ad and tells Unity it loaded. Nothing appears until
     * ShowInterstitialAd starts a render and onRenderSuccess shows the result.
     */
    private void InternalLoadInterstitialAd(final String adId) {

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(_interactionWidth, _interactionHeight)
                .setImageAcceptedSize(640, 320)
                .build();

        s_ttNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                s_unityCallbacks.OnPluginInterstitialFailed(adId, msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list returns without any callback, so in that case Unity hears
                // neither loaded nor failed.
                if (ads == null || ads.size() == 0) {
                    return;
                }

                _interactionAd = ads.get(0);
                // A new ad starts as not rendering, so ShowInterstitialAd can render it even if a
                // render of an earlier ad never finished.
                _renderingInteraction = false;
                s_unityCallbacks.OnPluginInterstitialLoaded(adId);

                _interactionAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        s_unityCallbacks.OnPluginInterstitialClicked(adId);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        s_unityCallbacks.OnPluginInterstitialShown(adId);
                    }

                    @Override
                    public void onAdDismiss() {
                        s_unityCallbacks.OnPluginInterstitialClosed(adId);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // The ad is kept after a failed render, so a later ShowInterstitialAd
                        // renders the same ad again.
                        _renderingInteraction = false;
                        s_unityCallbacks.OnPluginInterstitialFailed(adId, "render failed: " + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        _renderingInteraction = false;
                        // Once shown, the field is cleared, so each loaded interstitial appears at
                        // most once and the next show needs a new load.
                        _interactionAd.showInteractionExpressAd(UnityPlayer.currentActivity);
                        _interactionAd = null;
                    }
                });
            }
        });
    }

    /**
     * The request carries the user id, orientation and a reward amount of 1. A successful load
     * stores the ad in the map under its id and attaches the listener, which settles the reward at
     * close.
     */
    private void InternalLoadRewardedVideoAd(final String adId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("通用")
                .setRewardAmount(1)
                .setUserID(_userId)
                .setMediaExtra("media_extra")
                .setOrientation(_orientation)
                .build();

        // The reward flag is one field shared by every rewarded ad, reset at each load request and
        // at each close. A load started while another video plays resets that video's pending
        // reward.
        _shouldGetReward = false;

        s_ttNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                s_unityCallbacks.OnPluginRewardedVideoFailedToLoad(adId, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Loading an id that is already held replaces the earlier ad without any callback
                // for the one that was replaced.
                _rewardVideoAdMap.put(adId, ad);
                s_unityCallbacks.OnPluginRewardedVideoLoaded(adId);

                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        _appListener.displayingRewardedVideoId = null;
                        // If onRewardVerify(true) fires before close, Unity gets DidGetReward; if
                        // it fired with false or never fired, Unity gets Closed. Either way Unity
                        // gets exactly one of the two for each close.
                        if (_shouldGetReward) {
                            s_unityCallbacks.OnPluginRewardedVideoDidGetReward(adId);
                        } else {
                            s_unityCallbacks.OnPluginRewardedVideoClosed(adId);
                        }
                        _shouldGetReward = false;
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        // The displaying id stays set here, and only a close or an activity
                        // destruction clears it.
                        s_unityCallbacks.OnPluginRewardedVideoFailedToPlay(adId, "rewardVideoAd error");
                    }

                    // Only records the verify flag; the reward amount and name are ignored. The
                    // result is acted on at close.
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        _shouldGetReward = rewardVerify;
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });

            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    /**
     * The splash is loaded and shown in one step. On success a full-screen container is added and
     * the splash view is centred in it. A skip or time-over reports completion and removes the
     * container. An error, a null ad, a null view or a timeout each report a failure instead.
     */
    private void InternalShowSplashAd(final String adId) {

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        s_ttNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String msg) {
                s_unityCallbacks.OnPluginSplashFailed(msg);
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    s_unityCallbacks.OnPluginSplashFailed("Unknown error.");
                    return;
                }

                View splashView = ad.getSplashView();
                if (splashView != null) {
                    Activity activity = UnityPlayer.currentActivity;
                    FrameLayout contentView = activity.findViewById(android.R.id.content);

                    _splashContainer = new RelativeLayout(activity);
                    // The container covers the whole content view and is added last, so it draws
                    // over the Unity view.
                    FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    // Uses UnityPlayer.currentActivity at callback time, so the splash lands on
                    // whichever activity is current when the ad arrives.
                    contentView.addView(_splashContainer, params1);

                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params2.addRule(RelativeLayout.CENTER_IN_PARENT);
                    _splashContainer.addView(splashView, params2);

                    // Clicks and shows are ignored. Only the two endings are forwarded to Unity,
                    // and both are followed by cleanup.
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onAdSkip() {
                            s_unityCallbacks.OnPluginSplashCompleted();
                            // Unity is told the splash finished before its container is removed.
                            CleanupSplash();
                        }

                        @Override
                        public void onAdTimeOver() {
                            s_unityCallbacks.OnPluginSplashCompleted();
                            CleanupSplash();
                        }
                    });
                } else {
                    s_unityCallbacks.OnPluginSplashFailed("Failed to get splash view.");
                }
            }
            @Override
            @MainThread
            public void onTimeout() {
                s_unityCallbacks.OnPluginSplashFailed("Splash timeout.");
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Destroys any earlier banner before loading, so only one banner ad is live at a time. It
     * relies on DisplayBannerAd having created _bannerContainer and being on the UI thread.
     */
    private void LoadAndShowBannerAd(final String adId) {
        if (_bannerAd != null) {
            _bannerAd.destroy();
            _bannerAd = null;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(_bannerWidth, _bannerHeight)
                .setImageAcceptedSize(640, 320)
                .build();

        s_ttNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                s_unityCallbacks.OnPluginBannerFailed(adId, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }

                _bannerAd = ads.get(0);
                // 30 * 1000 = 30000 is the slide interval handed to the SDK.
                _bannerAd.setSlideIntervalTime(30 * 1000);
                _bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        s_unityCallbacks.OnPluginBannerClicked(adId);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        s_unityCallbacks.OnPluginBannerShown(adId);
                    }

                    @Override
                    public void onRenderFail(View v, String msg, int code) {
                        s_unityCallbacks.OnPluginBannerFailed(adId, "Render fail: " + msg);
                    }

                    @Override
                    public void onRenderSuccess(View v, float width, float height) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        // For example, a position of 0 adds ALIGN_PARENT_BOTTOM, while 1 or any
                        // other value adds ALIGN_PARENT_TOP.
                        if (_bannerPosition == BANNER_POSITION_BOTTOM) {
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        } else {
                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        }
                        // The rendered view reaches the screen only here, inside the container
                        // that DisplayBannerAd attached.
                        _bannerContainer.addView(v, params);
                    }
                });
                _bannerAd.setDislikeCallback(UnityPlayer.currentActivity, new TTAdDislike.DislikeInteractionCallback() {
                    public void onSelected(int index, String title) {
                        // Picking a dislike option empties the container but keeps _bannerAd.
                        // RemoveBannerAd or the next load destroys it.
                        _bannerContainer.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                    }
                });

                // Starts the render, whose outcome arrives in onRenderSuccess or onRenderFail.
                _bannerAd.render();
            }
        });
    }

    /**
     * On the first call, a full-size container is added to the content view. Later calls empty it
     * first, so the old banner disappears at once, even before the new one loads.
     */
    public void DisplayBannerAd(final String adId, final int adPosition) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _bannerPosition = adPosition;

                if (_bannerContainer == null) {
                    Activity activity = UnityPlayer.currentActivity;
                    FrameLayout contentView = activity.findViewById(android.R.id.content);
                    _bannerContainer = new RelativeLayout(activity);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    contentView.addView(_bannerContainer, params);
                } else {
                    _bannerContainer.removeAllViews();
                }

                LoadAndShowBannerAd(adId);
            }
        });
    }

    /**
     * Work is posted to the UI thread, and the static flag makes every Init after the first a
     * logged no-op. Other public calls also post to the UI thread, so those made after Init from
     * the same thread run after its runnable.
     */
    public void Init(final String appId, final String appName, final boolean debug, final UnityCallbacks callbacks) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (s_inited) {
                    Log.w("FancyMob", "SdkWrapper is already inited!");
                    return;
                }

                Activity activity = UnityPlayer.currentActivity;
                Context context = activity.getApplicationContext();

                _appListener = new ApplicationListener();
                // Registered before any show can set a displaying id, so every played video is
                // covered by the destruction check.
                activity.getApplication().registerActivityLifecycleCallbacks(_appListener);

                TTAdConfig mTTAdConfig = new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true) //使用TextureView控件播放视频
                        .appName(appName)
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(debug)
                        .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(false)//是否支持多进程，true支持
                        .build();

                // The SDK must be initialised before getAdManager below is called.
                TTAdSdk.init(context, mTTAdConfig);

                // The callbacks are stored only on the first successful Init, and every instance
                // uses them.
                s_unityCallbacks = callbacks;
                s_inited = true;

                //获取TTAdManager对象
                TTAdManager ttAdManager = TTAdSdk.getAdManager();

                ttAdManager.requestPermissionIfNecessary(activity);

                //创建TTAdNative对象,用于调用广告请求接口
                s_ttNative = ttAdManager.createAdNative(context);

                // Created last, but still within the same runnable as the SDK handle, so load and
                // show runnables posted later find it ready.
                _rewardVideoAdMap = new HashMap<String, TTRewardVideoAd>();
            }
        });
    }

    /**
     * The three load methods only move the call to the UI thread. Their results come back through
     * the callbacks given to Init.
     */
    public void LoadFullscreenVideoAd(final String adId) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InternalLoadFullscreenVideoAd(adId);
            }
        });
    }

    public void LoadInterstitialAd(final String adId) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InternalLoadInterstitialAd(adId);
            }
        });
    }

    public void LoadRewardedVideoAd(final String adId) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InternalLoadRewardedVideoAd(adId);
            }
        });
    }

    /**
     * Empties the container but keeps it for reuse. If no banner was ever displayed, both checks
     * skip and nothing happens.
     */
    public void RemoveBannerAd() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_bannerContainer != null) {
                    _bannerContainer.removeAllViews();
                }
                if (_bannerAd != null) {
                    _bannerAd.destroy();
                    _bannerAd = null;
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and only changes a field. Only banner requests made afterwards
     * use the new size.
     */
    public void SetBannerPreferSize(float w, float h) {
        _bannerWidth = w;
        _bannerHeight = h;
    }

    public void SetInterstitialSize(float w, float h) {
        _interactionWidth = w;
        _interactionHeight = h;
    }

    /**
     * True sets 1 and false sets 2. Only fullscreen and rewarded requests made afterwards read it.
     */
    public void SetOrientationVertical(boolean vertical) {
        if (vertical) {
            _orientation = 1;
        } else {
            _orientation = 2;
        }
    }

    public void SetUserId(String userId) {
        this._userId = userId;
    }

    /**
     * Shows whatever fullscreen ad was loaded last, whatever its id. It then clears the slot, so a
     * second call does nothing until another load succeeds.
     */
    public void ShowFullscreenVideoAd() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_fullscreenVideoAd != null) {
                    _fullscreenVideoAd.showFullScreenVideoAd(UnityPlayer.currentActivity);
                    _fullscreenVideoAd = null;
                    // Recording the id lets the lifecycle listener report a failure if the video's
                    // activity is destroyed before close.
                    _appListener.displayingFullscreenVideoId = _loadedFullscreenVideoId;
                    _loadedFullscreenVideoId = null;
                }
            }
        });
    }

    /**
     * Only starts a render; the ad appears in onRenderSuccess. If there is no loaded ad, or a
     * render is already running, the call returns with no callback. For example, two quick calls
     * lead to a single render.
     */
    public void ShowInterstitialAd() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_interactionAd != null){
                    if (_renderingInteraction) {
                        return;
                    }

                    _renderingInteraction = true;
                    _interactionAd.render();
                }
            }
        });
    }

    public void ShowRewardedVideoAd(final String adId) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An id that has not loaded is ignored, and Unity gets no callback. A shown ad is
                // dropped, so the next show of its id needs a new load.
                if (_rewardVideoAdMap.containsKey(adId)) {
                    // The ad is taken out of the map before it is shown, and its id is marked as
                    // playing only after the show call.
                    TTRewardVideoAd rewardVideoAd = _rewardVideoAdMap.remove(adId);
                    rewardVideoAd.showRewardVideoAd(UnityPlayer.currentActivity);
                    _appListener.displayingRewardedVideoId = adId;
                }
            }
        });
    }

    /**
     * There is no separate load step for splashes, so each call fetches and shows a new one.
     */
    public void ShowSplashAd(final String adId) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InternalShowSplashAd(adId);
            }
        });
    }

}
