/*
 * Sharing plugin contract, type 4, with a share call and a QR code getter.
 */
package com.melsalia.mixsdk.listener;

import com.melsalia.mixsdk.model.ShareParams;

public interface IShare extends IPlugin {
    public static final int PLUGIN_TYPE = 4;

    String getQrcode();

    void share(ShareParams shareParams);
}
