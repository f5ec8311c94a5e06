/*
 * Plugin contract, type 13, for sharing to a channel with ShareParams.
 */
package com.melsalia.mixsdk.listener;

import com.melsalia.mixsdk.model.ShareParams;

public interface IShareChannel extends IPlugin {
    public static final int PLUGIN_TYPE = 13;

    void share2Channel(ShareParams shareParams);
}
