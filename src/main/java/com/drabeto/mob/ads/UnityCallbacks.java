package com.drabeto.mob.ads;

/**
 * Events that the toutiao SdkWrapper reports back to Unity, which implements this interface. Each
 * call carries the ad id the request was made with, except the splash events (one splash at a
 * time); failure variants add an error message.
 */
public interface UnityCallbacks {
    void OnPluginSplashCompleted();

    void OnPluginSplashFailed(String errorMessage);

    void OnPluginBannerShown(String bannerId);

    void OnPluginBannerClicked(String bannerId);

    void OnPluginBannerFailed(String bannerId, String errorMessage);

    void OnPluginRewardedVideoLoaded(String rewardedVideoId);

    void OnPluginRewardedVideoFailedToLoad(String rewardedVideoId, String errorMessage);

    void OnPluginRewardedVideoFailedToPlay(String rewardedVideoId, String errorMessage);

    void OnPluginRewardedVideoClosed(String rewardedVideoId);

    /**
     * Called in place of OnPluginRewardedVideoClosed when the reward was verified before closing.
     */
    void OnPluginRewardedVideoDidGetReward(String rewardedVideoId);

    void OnPluginFullscreenVideoLoaded(String fullscreenVideoId);

    void OnPluginFullscreenVideoFailedToLoad(String fullscreenVideoId, String errorMessage);

    void OnPluginFullscreenVideoFailedToPlay(String fullscreenVideoId, String errorMessage);

    void OnPluginFullscreenVideoClosed(String fullscreenVideoId);

    void OnPluginInterstitialLoaded(String interstitialId);

    void OnPluginInterstitialFailed(String interstitialId, String errorMessage);

    void OnPluginInterstitialShown(String interstitialId);

    void OnPluginInterstitialClicked(String interstitialId);

    void OnPluginInterstitialClosed(String interstitialId);
}
