/*
 * Provides a single public entry point to the SDK. Each method forwards to implInstance, a dynamic
 * proxy built once in instance() over the SdkPresenter singleton. DelegatingInvocationHandler
 * relays every proxy call to that presenter. implInstance is only set inside instance(), so
 * callers must go through the object that instance() returns. Apart from init, which checks the
 * context, every method passes its arguments on unchecked. Some names change on the way: init
 * becomes prepareInit and login becomes prepareLogin.
 */
package com.melsalia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melsalia.constants.AFConfig;
import com.melsalia.listener.IAFSDK;
import com.melsalia.listener.InitCallback;
import com.melsalia.listener.LoginCallback;
import com.melsalia.listener.PayCallback;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.AFPayInfo;
import com.melsalia.model.AFRoleInfo;
import com.melsalia.module.ICallback;
import com.melsalia.presenter.SdkPresenter;
import com.melsalia.proxy.DelegatingInvocationHandler;

import java.lang.reflect.Proxy;

public class AFSDK {

    public static final String TAG = "AFSDK";

    public static AFSDK sInstance;
    public static IAFSDK implInstance;

    /**
     * Synchronized so that threads racing on first use build only one proxy and one AFSDK.
     * implInstance is assigned before sInstance, so any caller that gets a non-null sInstance also
     * sees the proxy.
     */
    public static synchronized AFSDK instance() {
        if (sInstance == null) {
            SdkPresenter sdkPresenter = SdkPresenter.getInstance();
            DelegatingInvocationHandler handler = new DelegatingInvocationHandler(sdkPresenter);
            // getInterfaces returns only the interfaces declared directly on the presenter's own
            // class. The proxy therefore implements, and the cast to IAFSDK succeeds, only while
            // that class itself names IAFSDK.
            implInstance = (IAFSDK) Proxy.newProxyInstance(
                    sdkPresenter.getClass().getClassLoader(),
                    sdkPresenter.getClass().getInterfaces(),
                    handler
            );
            sInstance = new AFSDK();
        }
        return sInstance;
    }

    //********************SDK初始化和用户相关***************************
    public void init(Context context, AFConfig config, InitCallback initCallback) {
        // A null context is reported through onError and never reaches the presenter, and a null
        // callback is tolerated in this branch. A null config or callback with a valid context is
        // forwarded as is.
        if (context == null) {
            if (initCallback != null) {
                initCallback.onError("context is null in AFSDK init().");
            }
            return;
        }
        implInstance.prepareInit(context, config, initCallback);
    }

    public void login(Context context, LoginCallback callback) {
        implInstance.prepareLogin(context, callback);
    }

    public String getCommonInfo() {
        return implInstance.getCommonInfo();
    }

    public AFAccountEntity getCurrentUser() {
        return implInstance.getCurrentUser();
    }

    public void logout(Context context) {
        implInstance.logout(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        implInstance.onActivityResult(requestCode, resultCode, data, activity);
    }

    public void addModuleCallback(ICallback iCallback) {
        implInstance.addModuleCallback(iCallback);
    }

    public void setFloatLocation(int location) {
        implInstance.setFloatLocation(location);
    }

    public void showFloatingView() {
        implInstance.showFloatingView();
    }

    public void hideFloatingView() {
        implInstance.hideFloatingView();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        implInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //*********************生命周期***********************
    public void onResume(Context context) {
        implInstance.onResume(context);
    }

    /**
     * destroy and onDestroy map to two separate presenter methods of the same names, so hosts pick
     * whichever one they need.
     */
    public void destroy(Context context) {
        implInstance.destroy(context);
    }

    public void onDestroy(Context context) {
        implInstance.onDestroy(context);
    }

    public void onPause(Context context) {
        implInstance.onPause(context);
    }

    //*********************支付和用户中心***********************
    public void pay(Context context, AFPayInfo afPayInfo, PayCallback payCallback) {
        implInstance.pay(context, afPayInfo, payCallback);
    }

    public void openUserCenter(Context context) {
        implInstance.openUserCenter(context);
    }

    //*********************扩展接口和设置***********************
    public void submitRoleInfo(AFRoleInfo roleInfo) {
        implInstance.submitRoleInfo(roleInfo);
    }

}
