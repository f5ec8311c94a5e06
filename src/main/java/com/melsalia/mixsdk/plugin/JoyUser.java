/*
 * Front for the channel's user plugin: init() wraps the IUser plugin from PluginManager in a
 * dynamic proxy run by UserHandler, and the other methods forward to that proxy. isSupport,
 * setFloatStatus and getSdkExt check for a missing proxy, while the other forwards need init() to
 * have run first. login() reads and updates the shared JoyStatus and stores a new login ID in
 * Constants. submitExtraData refreshes the player ID, forwards the data, then reports the role
 * through JoyApiManager.
 */
package com.melsalia.mixsdk.plugin;

import android.text.TextUtils;

import com.melsalia.mixsdk.JoyCode;
import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.constants.JoyStatus;
import com.melsalia.mixsdk.constants.JoyStatusLogin;
import com.melsalia.mixsdk.listener.IUser;
import com.melsalia.mixsdk.manager.JoyApiManager;
import com.melsalia.mixsdk.manager.PluginManager;
import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.proxy.UserHandler;
import com.melsalia.mixsdk.utils.JoyTools;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class JoyUser {

    private static JoyUser instance;

    private JoyUser() {
    }

    public static JoyUser getInstance() {
        if (instance == null) {
            instance = new JoyUser();
        }
        return instance;
    }

    /**
     * 用户类渠道代理
     */
    private IUser userProxy;

    /**
     * The proxy implements only the interfaces the plugin's own class declares directly, so the
     * cast holds only when that class lists IUser itself.
     */
    public void init() {
        IUser user = (IUser) PluginManager.getInstance().getPlugin(IUser.PLUGIN_TYPE);
        InvocationHandler handler = new UserHandler(user);
        userProxy = (IUser) Proxy.newProxyInstance(user.getClass().getClassLoader(),
                user.getClass().getInterfaces(), handler);
    }

    /**
     * 是否支持某个方法
     */
    public boolean isSupport(String method) {
        if (userProxy == null) {
            return false;
        }
        return userProxy.isSupportMethod(method);
    }

    /**
     * login
     */
    public void login() {
        // Before initialization the call fails at once with CODE_LOGIN_FAIL, and the plugin is not
        // called.
        if (JoyStatus.getInstance().hasInitialized()) {

            if (JoyStatus.getInstance().isLoggingIn()) {
                return;
            }

            // The status and the event ID are both set before the plugin call runs.
            JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.CallLogin);
            Constants.loginUniqueID = JoyTools.buildEventUniqueID();

            userProxy.login();
        } else {
            JoySDK.getInstance().onResult(JoyCode.CODE_LOGIN_FAIL, Constants.INIT_CHANNEL_UNDONE);
        }
    }

    /**
     * logout
     */
    public void logout() {
        userProxy.logout();
    }

    /**
     * 切换账号
     */
    public void switchLogin() {
        userProxy.switchLogin();
    }

    /**
     * 显示用户中心
     */
    public void showAccountCenter() {
        userProxy.showAccountCenter();
    }

    /**
     * 上报游戏玩家信息
     *
     * @param data 游戏角色信息
     */
    public void submitExtraData(UserExtraData data) {
        if (data == null) {
            return;
        }
        // Exceptions are printed and swallowed, and a failing plugin call also skips the role
        // report.
        try {
            // A new player ID is made when none exists or when the data type is 1; otherwise the
            // old one is kept.
            if (TextUtils.isEmpty(Constants.playerUniqueID) || data.getDataType() == 1) {
                Constants.playerUniqueID = JoyTools.buildEventUniqueID();
            }
            userProxy.submitExtraData(data);
            JoyApiManager.getInstance().reportRole(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置进入用户中心入口的状态,是否有悬浮窗
     */
    public void setFloatStatus(int status) {
        if (userProxy == null) {
            return;
        }
        userProxy.setFloatStatus(status);
    }

    /**
     * 退出渠道
     */
    public void exit() {
        userProxy.exit();
    }

    public String getSdkExt() {
        if (userProxy == null) {
            return "";
        }
        return userProxy.getSdkExtension();
    }
}
