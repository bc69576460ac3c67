package com.u8.sdk;

/**
 * The channel's pay plug-in.
 */
public interface IPay extends IPlugin {
    public static final int PLUGIN_TYPE = 2;
    public void pay(PayParams data);
}
