package com.u8.sdk;

/**
 * Role data that the game submits to the user plug-in.
 */
public class UserExtraData {
}
