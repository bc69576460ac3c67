/*
 * Stand-in for the Pangle mediation SDK's RewardItem (outside code that can't be had here): the
 * outcome of a rewarded video's reward check.
 */
package com.bytedance.msdk.api.reward;

public class RewardItem {
    private final boolean verified;

    public RewardItem(boolean verified) {
        this.verified = verified;
    }

    public boolean rewardVerify() {
        return verified;
    }
}
