/*
 * Stand-in for the DataRangers analytics SDK's logger interface (outside code that can't be had here).
 * The stand-in's AppLog hands it each line it records: the init and each event with its bundle.
 */
package com.bytedance.applog;

public interface ILogger {

    void log(String msg, Throwable t);
}
