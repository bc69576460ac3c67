package com.u8.sdk.verify;

/**
 * The logged-in user that the U8 server verified.
 */
public class UToken {

    private long userID;

    public UToken(long userID) {
        this.userID = userID;
    }

    public long getUserID() {
        return userID;
    }
}
