/*
 * User plugin contract, type 1, for login, logout, account switching, exit, float status, account
 * center and role data, with a default named by class string.
 */
package com.melsalia.mixsdk.listener;

import com.melsalia.mixsdk.model.UserExtraData;

public interface IUser extends IPlugin {
    public static final String DEFAULT_PLUGIN = "com.melsalia.mixsdk.defaultchannel.SimpleDefaultUser";
    public static final int PLUGIN_TYPE = 1;

    void exit();

    String getSdkExtension();

    void login();

    void logout();

    void setFloatStatus(int status);

    boolean showAccountCenter();

    void submitExtraData(UserExtraData userExtraData);

    void switchLogin();
}
