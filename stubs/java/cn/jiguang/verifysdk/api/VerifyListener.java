/*
 * Stand-in for the JVerify one-click phone login SDK's login listener (outside sign-in service that
 * can't be had here). JVerificationInterface.loginAuth answers through it: the code, the login token
 * (or a message on failure) and the SIM's operator.
 */
package cn.jiguang.verifysdk.api;

public interface VerifyListener {

    void onResult(int code, String content, String operator);
}
