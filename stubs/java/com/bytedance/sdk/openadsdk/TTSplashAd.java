/*
 * Stand-in for the Pangle ad SDK's TTSplashAd (outside code that can't be had here): a loaded
 * splash. Its view is a plain View; once the app sets the listener the splash reports its show and
 * then, on the next turn of the main thread, its time over. A click on the view before that is the
 * user's skip.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;

    TTSplashAd(Context context) {
        view = new View(context);
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        view.setOnClickListener(v -> {
            handler.removeCallbacksAndMessages(null);
            v.setOnClickListener(null);
            listener.onAdSkip();
        });
        handler.post(() -> listener.onAdShow(view, 0));
        handler.post(() -> {
            view.setOnClickListener(null);
            listener.onAdTimeOver();
        });
    }
}
