/*
 * Holds the app's TT_PANGOLIN custom permission name as a compile-time constant.
 */
package com.game.gpnzcandroid;

public final class Manifest {

    public static final class permission {
        public static final String TT_PANGOLIN = "com.game.gpnzcandroid.openadsdk.permission.TT_PANGOLIN";
    }
}
