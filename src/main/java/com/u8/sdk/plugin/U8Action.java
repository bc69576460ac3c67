/*
 * A singleton front for the event-reporting plug-in. init asks PluginFactory for plug-in type 8
 * and calls that plug-in's init, and each event method forwards its params to the plug-in. Until
 * init has built a plug-in, each event call only logs an error and is dropped.
 */
package com.u8.sdk.plugin;

import com.u8.sdk.IAction;
import com.u8.sdk.SDKParams;
import com.u8.sdk.base.PluginFactory;
import com.u8.sdk.log.Log;

/**
 * Hands the game's actions on to the channel's action plug-in.
 */
public class U8Action {

    private static U8Action instance;

    private IAction actionPlugin;

    public static U8Action getInstance() {
        if (instance == null) {
            instance = new U8Action();
        }
        return instance;
    }

    public void init() {
        // A failed or unconfigured lookup leaves actionPlugin null; calling init again retries the
        // lookup.
        actionPlugin = (IAction) PluginFactory.getInstance().initPlugin(IAction.PLUGIN_TYPE);
        if (isPluginInited()) {
            actionPlugin.init();
        }
    }

    /**
     * Checked before every forward. It logs on each miss, so a missing plug-in writes one error
     * per dropped event.
     */
    private boolean isPluginInited() {
        if (actionPlugin == null) {
            Log.e("U8SDK", "The action plugin is not inited or inited failed.");
            return false;
        }
        return true;
    }

    public void createRole(SDKParams params) {
        if (isPluginInited()) {
            actionPlugin.createRole(params);
        }
    }

    public void register(SDKParams params) {
        if (isPluginInited()) {
            actionPlugin.register(params);
        }
    }

    public void levelUp(SDKParams params) {
        if (isPluginInited()) {
            actionPlugin.levelUp(params);
        }
    }

    public void purchase(SDKParams params) {
        if (isPluginInited()) {
            actionPlugin.purchase(params);
        }
    }

    public void buy(SDKParams params) {
        if (isPluginInited()) {
            actionPlugin.buy(params);
        }
    }

    public void customEvent(String name, SDKParams params) {
        if (isPluginInited()) {
            actionPlugin.customEvent(name, params);
        }
    }

    public void task(SDKParams params) {
        if (isPluginInited()) {
            actionPlugin.task(params);
        }
    }
}
