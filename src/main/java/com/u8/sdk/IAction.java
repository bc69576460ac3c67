/*
 * Contract for plug-in type 8: init runs once, then there is one call per kind of game event, each
 * carrying its data as SDKParams; customEvent also names the event.
 */
package com.u8.sdk;

/**
 * The channel's action (event report) plug-in.
 */
public interface IAction extends IPlugin {
    public static final int PLUGIN_TYPE = 8;
    public void init();
    public void createRole(SDKParams params);
    public void register(SDKParams params);
    public void levelUp(SDKParams params);
    public void purchase(SDKParams params);
    public void buy(SDKParams params);
    public void customEvent(String name, SDKParams params);
    public void task(SDKParams params);
}
