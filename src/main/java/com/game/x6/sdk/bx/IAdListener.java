package com.game.x6.sdk.bx;

/**
 * The events of a shown ad (splash, banner, popup, video, bound native ad).
 */
public interface IAdListener {

    void onLoaded();

    void onFailed(int code, String msg);

    void onShow();

    void onClicked();

    void onClosed();

    void onSkip();
}
