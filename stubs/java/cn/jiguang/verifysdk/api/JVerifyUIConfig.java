/*
 * Stand-in for the JVerify one-click phone login SDK's authorisation page settings (outside sign-in
 * service that can't be had here). It only holds what the Builder's callers set; the stand-in shows
 * no page.
 */
package cn.jiguang.verifysdk.api;

import android.widget.Toast;

public class JVerifyUIConfig {

    private final int privacyTopOffsetY;
    private final int privacyCheckboxSize;
    private final boolean hintToastEnabled;
    private final Toast hintToast;

    private JVerifyUIConfig(Builder builder) {
        privacyTopOffsetY = builder.privacyTopOffsetY;
        privacyCheckboxSize = builder.privacyCheckboxSize;
        hintToastEnabled = builder.hintToastEnabled;
        hintToast = builder.hintToast;
    }

    @Override
    public String toString() {
        return "privacyTopOffsetY=" + privacyTopOffsetY + " privacyCheckboxSize=" + privacyCheckboxSize
                + " hintToast=" + (hintToastEnabled && hintToast != null);
    }

    public static class Builder {

        private int privacyTopOffsetY;
        private int privacyCheckboxSize;
        private boolean hintToastEnabled;
        private Toast hintToast;

        public Builder setPrivacyTopOffsetY(int offsetY) {
            privacyTopOffsetY = offsetY;
            return this;
        }

        public Builder setPrivacyCheckboxSize(int size) {
            privacyCheckboxSize = size;
            return this;
        }

        public Builder enableHintToast(boolean enable, Toast toast) {
            hintToastEnabled = enable;
            hintToast = toast;
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
