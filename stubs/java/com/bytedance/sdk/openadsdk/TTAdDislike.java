/*
 * Stand-in for the Pangle ad SDK's TTAdDislike (outside code that can't be had here): only the
 * callback an express ad reports a user's dislike to.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int index, String reason);

        void onCancel();
    }
}
