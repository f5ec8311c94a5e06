/*
 * Update plugin that sends update requests to the ITapTap module with JoySDK's current activity;
 * the GameUpdate params are not passed on.
 */
package com.melsalia.mixsdk;

import android.app.Activity;

import com.melsalia.mixsdk.listener.IUpdate;
import com.melsalia.mixsdk.model.GameUpdate;
import com.melsalia.mixsdk.utils.LogUtil;
import com.melsalia.module.ITapTap;
import com.melsalia.module.ModuleManager;

public class AofeiUpdate implements IUpdate {

    public AofeiUpdate(Activity context) {

    }

    @Override
    public boolean isSupportMethod(String name) {
        ITapTap tapTap = (ITapTap) ModuleManager.instance().getOneModuleInstance(ITapTap.TYPE);
        return tapTap != null;
    }

    @Override
    public void update(GameUpdate params) {
        ITapTap tapTap = (ITapTap) ModuleManager.instance().getOneModuleInstance(ITapTap.TYPE);
        if (tapTap != null) {
            tapTap.update(JoySDK.getInstance().getContext());
        } else {
            LogUtil.w("AofeiUpdate", "update", "ITapTap is null");
        }

    }
}
