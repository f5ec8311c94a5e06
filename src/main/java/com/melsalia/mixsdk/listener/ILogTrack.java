/*
 * Plugin contract for event tracking, type 10: track takes an event name, such as one of the four
 * EVENT constants, with a value map; post takes no arguments.
 */
package com.melsalia.mixsdk.listener;

import java.util.Map;

public interface ILogTrack extends IPlugin {
    public static final String EVENT_INIT = "init";
    public static final String EVENT_LOGIN = "login";
    public static final String EVENT_PAY = "pay";
    public static final String EVENT_PLAYER = "player";
    public static final int PLUGIN_TYPE = 10;

    void post();

    void track(String str, Map<String, Object> map);
}
