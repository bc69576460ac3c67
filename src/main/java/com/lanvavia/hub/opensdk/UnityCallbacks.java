/*
 * Declares the events a plugin reports back to the Unity side for five ad formats: splash, banner,
 * rewarded video, fullscreen video and interstitial. Each call names the ad by the id it was
 * requested with, and failure calls add an error message. Rewarded-video calls that follow a show
 * also carry the extra string the caller passed when showing.
 */
package com.lanvavia.hub.opensdk;

public interface UnityCallbacks {
    void OnPluginSplashStartLoad(String splashId);

    void OnPluginSplashShow(String splashId);

    void OnPluginSplashCompleted(String splashId);

    void OnPluginSplashLoaded(String splashId);

    void OnPluginSplashFailed(String splashId, String errorMessage);

    void OnPluginBannerStartLoad(String bannerId);

    void OnPluginBannerShown(String bannerId);

    void OnPluginBannerClicked(String bannerId);

    void OnPluginBannerLoaded(String bannerId);

    void OnPluginBannerFailed(String bannerId, String errorMessage);

    void OnPluginRewardedVideoLoaded(String rewardedVideoId);

    void OnPluginRewardedVideoFailedToLoad(String rewardedVideoId, String errorMessage);

    void OnPluginRewardedVideoShown(String rewardedVideoId, String extra);

    void OnPluginRewardedVideoFailedToPlay(String rewardedVideoId, String errorMessage, String extra);

    void OnPluginRewardedVideoClosed(String rewardedVideoId, String extra);

    /**
     * SdkWrapperPangleMediator sends this instead of OnPluginRewardedVideoClosed when the reward
     * was verified before the close, so each close yields one of the two.
     */
    void OnPluginRewardedVideoDidGetReward(String rewardedVideoId, String extra);

    void OnPluginRewardedVideoExpired(String rewardedVideoId);

    void OnPluginFullscreenVideoLoaded(String fullscreenVideoId);

    void OnPluginFullscreenVideoFailedToLoad(String fullscreenVideoId, String errorMessage);

    void OnPluginFullscreenVideoShown(String fullscreenVideoId);

    void OnPluginFullscreenVideoFailedToPlay(String fullscreenVideoId, String errorMessage);

    void OnPluginFullscreenVideoClosed(String fullscreenVideoId);

    void OnPluginFullscreenVideoExpired(String fullscreenVideoId);

    void OnPluginInterstitialLoaded(String interstitialId);

    void OnPluginInterstitialFailed(String interstitialId, String errorMessage);

    void OnPluginInterstitialShown(String interstitialId);

    void OnPluginInterstitialClicked(String interstitialId);

    void OnPluginInterstitialClosed(String interstitialId);

    void OnPluginInterstitialExpired(String interstitialId);
}
