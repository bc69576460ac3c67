package com.game.x6.sdk.bx;

/**
 * The result of a native ad load.
 */
public interface INativeAdListener {

    void onLoaded(NativeAdData data);

    void onFailed(int code, String msg);
}
