package com.u8.sdk.realname.core;

/**
 * The real-name module's view of the user whose real name DefaultRealName is handling.
 */
public class URNPlatform {

    private static URNPlatform instance;

    private long userID;

    private URNPlatform() {

    }

    public static URNPlatform getInstance() {
        if (instance == null) {
            instance = new URNPlatform();
        }
        return instance;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }
}
