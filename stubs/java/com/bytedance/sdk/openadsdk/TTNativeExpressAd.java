/*
 * Stand-in for the Pangle ad SDK's TTNativeExpressAd (outside code that can't be had here): a loaded
 * express ad (banner or interstitial). render() makes a plain View of the slot's express size and
 * reports render success on the main thread; the ad counts as shown once its view is placed (by the
 * app, or in a dialog by showInteractionExpressAd). A click on the view is an ad click, a long click
 * a dislike, and dismissing the interstitial's dialog closes it.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** The interstitial's listener: an express listener that also hears the dialog's close. */
    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private static final int INTERACTION_TYPE = 0;

    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private View view;
    private boolean shown;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** One ad is shown at a time here, so there is nothing to slide between. */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void render() {
        TTAdNative.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            float density = context.getResources().getDisplayMetrics().density;
            final View v = new View(context);
            v.setMinimumWidth((int) (slot.expressWidth * density));
            v.setMinimumHeight((int) (slot.expressHeight * density));
            v.setOnClickListener(clicked -> {
                if (listener != null) {
                    listener.onAdClicked(clicked, INTERACTION_TYPE);
                }
            });
            v.setOnLongClickListener(pressed -> {
                if (dislikeCallback == null) {
                    return false;
                }
                dislikeCallback.onSelected(0, "not interested");
                return true;
            });
            view = v;
            listener.onRenderSuccess(v, slot.expressWidth, slot.expressHeight);
            if (v.getParent() != null) {
                reportShown();
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        if (view == null || destroyed) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        dialog.show();
        reportShown();
    }

    private void reportShown() {
        if (!shown && listener != null) {
            shown = true;
            listener.onAdShow(view, INTERACTION_TYPE);
        }
    }

    /** After this the ad reports nothing more. */
    public void destroy() {
        destroyed = true;
        listener = null;
        dislikeCallback = null;
    }
}
