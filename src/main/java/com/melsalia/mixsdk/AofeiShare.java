/*
 * Share plugin that routes a share request by its share type to the ITapTap or IHykb module that
 * ModuleManager returns.
 */
package com.melsalia.mixsdk;

import android.app.Activity;

import com.melsalia.mixsdk.listener.IShareChannel;
import com.melsalia.mixsdk.model.ShareParams;
import com.melsalia.model.TapShareEntity;
import com.melsalia.module.IHykb;
import com.melsalia.module.ITapTap;
import com.melsalia.module.ModuleManager;

public class AofeiShare implements IShareChannel {

    public AofeiShare(Activity context) {

    }

    /**
     * The method name is ignored: support is claimed whenever at least one of the two modules is
     * loaded.
     */
    @Override
    public boolean isSupportMethod(String name) {
        ITapTap tapTap = (ITapTap) ModuleManager.instance().getOneModuleInstance(ITapTap.TYPE);
        IHykb hykb = (IHykb) ModuleManager.instance().getOneModuleInstance(IHykb.TYPE);
        return tapTap != null || hykb != null;
    }

    @Override
    public void share2Channel(ShareParams params) {
        // Type 8 goes to TapTap and type 9 to Hykb; other types, or a type whose module is not
        // loaded, do nothing.
        if (params.getShareType() == ShareParams.TYPE_SHARE_TAPTAP) {
            ITapTap tapTap = (ITapTap) ModuleManager.instance().getOneModuleInstance(ITapTap.TYPE);
            TapShareEntity shareEntity = new TapShareEntity();
            // Only for app id 23030201 does the share entity get an app id and a label id; for
            // other apps it carries just the title, image path and content.
            if (JoySDK.getInstance().getAppID() == 23030201) {
                shareEntity.setAppId("YOUR_TAPTAP_APP_ID");
                shareEntity.setLabelId("327867");
            }
            shareEntity.setTitle(params.getTitle());
            shareEntity.setImgPath(params.getImgPath());
            shareEntity.setContent(params.getContent());
            // The entity is built even when no ITapTap module is loaded; only the share call
            // itself is skipped then.
            if (tapTap != null) {
                tapTap.share(params.getActivity(), shareEntity);
            }
        } else if (params.getShareType() == ShareParams.TYPE_SHARE_HYKB) {
            IHykb hykb = (IHykb) ModuleManager.instance().getOneModuleInstance(IHykb.TYPE);
            // The forum call needs both a loaded IHykb module and app id 23030201; for any other
            // app this share type does nothing.
            if (hykb != null && JoySDK.getInstance().getAppID() == 23030201) {
                hykb.forum("30978");
            }
        }

    }
}
