package com.u8.sdk.platform;

/**
 * The platform entry that the game uses; its results reach Unity through U8SDK.
 */
public class U8Platform {

    private static U8Platform instance;

    public static U8Platform getInstance() {
        if (instance == null) {
            instance = new U8Platform();
        }
        return instance;
    }
}
