/*
 * Stand-in for the JVerify one-click phone login SDK's pre-login listener (outside sign-in service
 * that can't be had here). JVerificationInterface.preLogin answers through it.
 */
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {

    void onResult(int code, String content);
}
