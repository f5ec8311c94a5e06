/*
 * Declares the SDK entry points a game calls: setup, login and logout, payment, role submission,
 * the floating view, activity lifecycle, result and permission callbacks, service binding and user
 * queries. addModuleCallback lets other modules attach an ICallback, as SdkCallbackRegistry does
 * for event logging.
 */
package com.melsalia.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melsalia.constants.AFConfig;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.AFPayInfo;
import com.melsalia.model.AFRoleInfo;
import com.melsalia.module.ICallback;

public interface IAFSDK {

    /**
     * 初始化SDK
     */
    void init(Context context);


    /**
     * Unlike init, takes an AFConfig and an InitCallback alongside the context.
     */
    void prepareInit(Context activity, AFConfig afConfig, InitCallback finish);

    /**
     * 登录
     */
    void login(Context context);

    /**
     * 前置登录接口
     */
    void prepareLogin(Context context, LoginCallback callback);

    /**
     * 登出接口-直接登出
     */
    void logout(Context context);


    /**
     * 支付
     */
    void pay(Context context, AFPayInfo afPayInfo, PayCallback callback);


    void submitRoleInfo(final AFRoleInfo afRoleInfo);

    /**
     * 打开用户中心
     */
    void openUserCenter(final Context context);


    void setFloatLocation(int location);

    /**
     * 显示浮标
     */
    void showFloatingView();

    /**
     * 关闭浮标
     */
    void hideFloatingView();


    void refreshFloat();

    /**
     * 生命周期
     */
    void onResume(Context context);

    /**
     * 生命周期
     */
    void onPause(Context context);

    /**
     * 销毁SDK
     */
    void destroy(Context context);

    void onDestroy(Context context);

    /**
     * Same arguments as Activity.onActivityResult, plus an Activity.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity);

    /**
     * Same arguments as Activity.onRequestPermissionsResult.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void initServiceInfo();


    void bindService(Context context);


    String getCommonInfo();

    /**
     * 获取Activity 对象
     */
    Activity getActivity(Context context);

    AFAccountEntity getCurrentUser();


    /**
     * 增加sdk 回调
     */
    void addModuleCallback(ICallback callback);
}
