/*
 * Stand-in for the Pangle mediation SDK's config callback (outside code that can't be had here):
 * told once the mediation config has arrived after initialize.
 */
package com.bytedance.msdk.api.v2;

public interface GMConfigCallback {
    void configLoad();
}
