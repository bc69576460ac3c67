package com.game.x6.sdk.bx;

/**
 * The ad plug-in's init result.
 */
public interface IAdInitListener {

    void onInitSuccess();

    void onInitFailed(String message);
}
