/*
 * Plugin contract, type 12, that takes a GameUpdate to act on.
 */
package com.melsalia.mixsdk.listener;

import com.melsalia.mixsdk.model.GameUpdate;

public interface IUpdate extends IPlugin {
    public static final int PLUGIN_TYPE = 12;

    void update(GameUpdate gameUpdate);
}
