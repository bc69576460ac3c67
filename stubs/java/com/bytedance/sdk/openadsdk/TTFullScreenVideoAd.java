/*
 * Stand-in for the Pangle ad SDK's TTFullScreenVideoAd (outside code that can't be had here): a
 * loaded full-screen video. A show plays in AdPlayerActivity: show, video complete (or skipped when
 * the page is closed earlier), then close.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final AdSlot slot;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        // The listener is read when each event happens, as it may be set after the show call.
        AdPlayerActivity.play(activity, slot.orientation, new AdPlayerActivity.Player() {
            private boolean completed;

            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onVideoComplete() {
                completed = true;
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onClose() {
                if (listener == null) {
                    return;
                }
                if (!completed) {
                    listener.onSkippedVideo();
                }
                listener.onAdClose();
            }
        });
    }
}
