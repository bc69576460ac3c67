/*
 * Stand-in for the DataRangers analytics SDK's init settings (outside code that can't be had here).
 * It only holds what the caller sets; AppLog reads it.
 */
package com.bytedance.applog;

public class InitConfig {

    private final String appId;
    private final String channel;
    private String appName;
    private int uriConfig;
    private boolean autoStart;
    private boolean enablePlay;
    private ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    ILogger getLogger() {
        return logger;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " channel=" + channel + " appName=" + appName + " uriConfig=" + uriConfig
                + " autoStart=" + autoStart + " enablePlay=" + enablePlay;
    }
}
