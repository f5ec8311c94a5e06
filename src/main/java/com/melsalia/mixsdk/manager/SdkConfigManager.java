/*
 * Holds SDK-wide configuration as a lazily created singleton: loadConfig reads developer
 * parameters from a properties asset and the app's manifest meta-data, and the setters keep the
 * current activity, application and login token for other parts of the SDK to fetch. Meta-data
 * lookups work before loading, against an empty bundle.
 */
package com.melsalia.mixsdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.utils.JoyTools;
import com.melsalia.mixsdk.verify.JoyToken;

import java.util.Map;

public class SdkConfigManager {
    private static SdkConfigManager instance;

    private static final String DEVELOPER_CONFIG_FILE = "joy_developer_config.properties";

    private Activity activity;
    private Application application;
    private JoySDKParams sdkParams;

    private JoyToken token;

    /**
     * True only when both the properties asset and the package meta-data were read without an
     * exception.
     */
    private boolean loaded = false;
    private Bundle metaData = new Bundle();

    private SdkConfigManager() {}

    public static SdkConfigManager getInstance() {
        if (null == instance) {
            instance = new SdkConfigManager();
        }

        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * 读取开发者的配置信息
     */
    public void loadConfig(Context context) {
        try {
            Map result = JoyTools.getAssetDeveloperConfig(context, DEVELOPER_CONFIG_FILE);
            // Assigned before the meta-data lookup, so it stays set even if that lookup fails.
            sdkParams = new JoySDKParams(result);

            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // When the manifest declares no meta-data, the empty default bundle is kept.
            if (ai != null && ai.metaData != null) {
                metaData = ai.metaData;
            }

            loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setToken(JoyToken token) {
        this.token = token;
    }

    public boolean hasMetaData(String key) {
        return metaData.containsKey(key);
    }

    public String getMetaString(String key) {
        // Returns null for a missing key or a value that is not a string.
        return metaData.getString(key);
    }

    public Activity getActivity() {
        return activity;
    }

    public Application getApplication() {
        // Falls back to the activity's application and caches it for later calls.
        if (null == application && null != activity) {
            application = activity.getApplication();
        }

        return application;
    }

    public JoySDKParams getSDKParams() {
        return sdkParams;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public JoyToken getToken() {
        return token;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
