/*
 * Marker module interface with no methods, declaring TYPE 6.
 */
package com.melsalia.module;

public interface IMonitor extends IModule {
    int TYPE = 6;
}
