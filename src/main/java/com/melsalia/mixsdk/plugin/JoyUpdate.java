/*
 * Singleton facade for game updates. init looks up the update plugin and, when one exists,
 * registers an SDK listener that calls update on the main thread three seconds after an
 * init-success result. update shows the update UI through UpdateUtil.showUpdate, found by
 * reflection, passing Constants.gameUpdate and a callback. Choosing to update in that UI hands the
 * same object to the plugin. Without an update plugin, nothing is registered and update does
 * nothing.
 */
package com.melsalia.mixsdk.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melsalia.mixsdk.JoyCode;
import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.listener.IUpdate;
import com.melsalia.mixsdk.listener.UpdateCallback;
import com.melsalia.mixsdk.manager.PluginManager;
import com.melsalia.mixsdk.model.GameUpdate;
import com.melsalia.mixsdk.utils.LogUtil;
import com.melsalia.mixsdk.verify.JoyToken;

import java.lang.reflect.Method;

public class JoyUpdate {

    private static JoyUpdate instance;
    private static final String TAG = "JoyUpdate";

    public static JoyUpdate getInstance() {
        if(null == instance) {
            instance = new JoyUpdate();
        }
        return instance;
    }

    /**
     * Package-private; null until init finds a plugin.
     */
    IUpdate updatePlugin;

    private JoyUpdate() {}

    /**
     * Cancel and repeat only log; onUpdate forwards the shared Constants.gameUpdate to the plugin.
     */
    private UpdateCallback updateCallback = new UpdateCallback() {
        @Override
        public void onCancel() {
            LogUtil.d(TAG, "onCancel", "user cancel.");
        }

        @Override
        public void onRepeat() {
            LogUtil.d(TAG, "onRepeat", "update repeated.");
        }

        @Override
        public void onUpdate() {
            LogUtil.d(TAG, "onUpdate", "update called.");
            // Uses the value of Constants.gameUpdate when the user confirms, not when the UI
            // opened.
            updatePlugin.update(Constants.gameUpdate);
        }
    };

    public void init() {
        updatePlugin = (IUpdate) PluginManager.getInstance().getPlugin(IUpdate.PLUGIN_TYPE);
        if(updatePlugin != null) {
            LogUtil.d(TAG, "init", "update plugin exits.");
            // Only the result callback acts; auth, logout and account switch are left empty.
            JoySDK.getInstance().setSDKListener(new IJoySDKListener() {
                @Override
                public void onAuthResult(JoyToken result) {
                }

                @Override
                public void onLogout() {
                }

                @Override
                public void onResult(int resultCode, String innerMsg) {
                    if(resultCode == JoyCode.CODE_INIT_SUCCESS) {
                        // Posted to the main looper so the UI opens on the main thread whichever
                        // thread delivers the result; the delay is 3000 ms.
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                update();
                            }
                        }, 3000);
                    }
                }

                @Override
                public void onSwitchAccount(String msg) {
                }
            });
        }
    }

    /**
     * 插件中方法是否存在（建议调用前，先判断方法methodName是否支持）<br>
     */
    public boolean isSupport(String methodName) {
        if (null == updatePlugin) {
            return false;
        }
        return updatePlugin.isSupportMethod(methodName);
    }

    public void update() {
        // Requires both plugin support for update and a version in Constants.gameUpdate.
        if(isSupport("update") && Constants.gameUpdate.canUpdate()) {
            LogUtil.d(TAG, "update", "------------");
            //更新界面
            try {
                // Looked up by name and invoked with a null target, so showUpdate must be static
                // with exactly these parameter types. If the class or method is missing, the
                // exception is printed and no UI appears.
                Method updateMethod = Class.forName("com.melsalia.mixsdk.utils.UpdateUtil").getDeclaredMethod("showUpdate", Context.class, GameUpdate.class, UpdateCallback.class);
                updateMethod.invoke(null, JoySDK.getInstance().getContext(), Constants.gameUpdate, updateCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
