/*
 * Base type that ModuleManager casts every loaded module to and stores.
 */
package com.melsalia.module;

public interface IModule {
    int TYPE = -1;
}
