/*
 * Stand-in for the Pangle mediation SDK's GMAdSlotRewardVideo (outside code that can't be had here):
 * the request for one rewarded video; the stand-in uses its orientation, the reward is checked by
 * the ad's network (here: the video played to its end).
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotRewardVideo {
    private int orientation = 1;

    /** 1 = vertical, 2 = horizontal. */
    public int getOrientation() {
        return orientation;
    }

    public static class Builder {
        private final GMAdSlotRewardVideo slot = new GMAdSlotRewardVideo();

        public Builder setRewardName(String name) {
            return this;
        }

        public Builder setRewardAmount(int amount) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return slot;
        }
    }
}
