package com.melsalia.mixsdk.listener;

/**
 * Common parent of every plugin that PluginManager loads from joy_plugin_config.xml.
 */
public interface IPlugin {
    /**
     * The proxy handlers ask this before forwarding a listed method; false makes them drop the
     * call and return null.
     */
    boolean isSupportMethod(String methodName);
}
