/*
 * Application subclass that installs MultiDex by reflection, then forwards attach,
 * configuration-change and create events to JoySDK after the AFApplication superclass has handled
 * them.
 */
package com.melsalia.mixsdk;

import android.content.Context;
import android.content.res.Configuration;

import com.melsalia.sdk.AFApplication;

import java.lang.reflect.Method;

public class JoyApplication extends AFApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
//初始化multidex
        try {

            // Reflection keeps MultiDex off the compile-time classpath; if the class is absent,
            // the exception is printed and start-up continues.
            Class<?> multidexClass =
                    Class.forName("android.support.multidex.MultiDex");
            Method installMethod =
                    multidexClass.getDeclaredMethod("install", Context.class);
            installMethod.invoke(null, this );
        } catch (Exception e){
            e.printStackTrace();
        }


        // This runs after the MultiDex install, so classes in secondary dex files can be loaded
        // when JoySDK handles the attach.
        JoySDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JoySDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        JoySDK.getInstance().onAppCreate(this);
    }

}
