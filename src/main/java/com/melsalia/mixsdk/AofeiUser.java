/*
 * User plugin that forwards login, logout, account center and extra-data calls to the shared
 * AofeiSDK instance.
 */
package com.melsalia.mixsdk;

import android.app.Activity;

import com.melsalia.mixsdk.listener.IUser;
import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.utils.Arrays;

public class AofeiUser extends JoyUserAdapter implements IUser {
    /**
     * isSupportMethod answers true only for these four names.
     */
    private String[] supportedMethods = new String[]{"login", "logout", "showAccountCenter", "submitExtraData"};

    /**
     * Creating this plugin parses JoySDK's params and starts AFSDK init through AofeiSDK.
     */
    public AofeiUser(Activity context) {
        AofeiSDK.getInstance().initSDK(context, JoySDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        AofeiSDK.getInstance().login();
    }

    @Override
    public void logout() {
        AofeiSDK.getInstance().logout();
    }

    @Override
    public boolean showAccountCenter() {
        return AofeiSDK.getInstance().showAccountCenter();
    }

    @Override
    public void submitExtraData(UserExtraData data) {
            AofeiSDK.getInstance().submitExtraData(data);
    }

    @Override
    public boolean isSupportMethod(String name) {
        return Arrays.contain(supportedMethods, name);
    }
}
