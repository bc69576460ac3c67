/*
 * A subclass overrides only the calls its channel supports. Each call it leaves alone returns at
 * once, and showAccountCenter reports false, meaning no account center was shown.
 */
package com.u8.sdk;

/**
 * An IUser whose methods do nothing, for user plug-ins to override.
 */
public abstract class U8UserAdapter implements IUser {

    @Override
    public void login() {
    }

    @Override
    public void login(String UserId) {
    }

    @Override
    public void loginCustom(String param) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void submitExtraData(UserExtraData data) {
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void logout() {
    }

    @Override
    public void exit() {
    }

    @Override
    public void postGiftCode(String code) {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void realNameRegister() {
    }
}
