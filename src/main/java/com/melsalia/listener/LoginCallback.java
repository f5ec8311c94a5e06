/*
 * Login outcomes for the game; unlike LoginEventListener, success carries no user name.
 */
package com.melsalia.listener;

public interface LoginCallback {

    /**
     * 登录成功
     */
    void onSuccess(String userId, String token, String loginMsg);

    /**
     * 登录切换的回调
     */
    void onLogout();

    /**
     * 登录结果:失败
     */
    void onError(String errorMsg);

    /**
     * 登录结果:取消
     */
    void onCancel();
}
