/*
 * Marker module interface with no methods, declaring TYPE 3.
 */
package com.melsalia.module;

public interface IAction extends IModule {
    int TYPE = 3;
}
