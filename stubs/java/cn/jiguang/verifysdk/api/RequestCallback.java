/*
 * Stand-in for the JVerify one-click phone login SDK's result callback (outside sign-in service that
 * can't be had here). JVerificationInterface.init answers through it.
 */
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {

    void onResult(int code, T msg);
}
