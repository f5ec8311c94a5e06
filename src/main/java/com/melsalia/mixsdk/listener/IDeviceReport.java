/*
 * Method-less plugin contract for device reporting, registered as plugin type 11.
 */
package com.melsalia.mixsdk.listener;

public interface IDeviceReport extends IPlugin {
    public static final int PLUGIN_TYPE = 11;
}
