package com.game.x6.sdk.bx;

/**
 * A loaded native ad: the game shows its texts in its own views, then binds them with U8BX.bindAdToView.
 */
public class NativeAdData {

    private final String title;
    private final String desc;

    public NativeAdData(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
