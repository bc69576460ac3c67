/*
 * The base that IAd, IPay and IAction extend; isSupportMethod reports whether a plug-in implements
 * the named method.
 */
package com.u8.sdk;

public interface IPlugin {
    public boolean isSupportMethod(String methodName);
}
