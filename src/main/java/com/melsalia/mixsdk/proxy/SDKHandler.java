/*
 * Invocation handler for the channel SDK proxy. Every call is forwarded to the plugin, and
 * afterwards the calls named in sdkMethods are logged with their arguments. prepareInit is handled
 * in two extra places: a new init event ID is stored in Constants before the call, and after it
 * the log also lists the type and class of every registered plugin.
 */
package com.melsalia.mixsdk.proxy;

import com.melsalia.mixsdk.JoyCode;
import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.listener.IJoySDK;
import com.melsalia.mixsdk.listener.IPlugin;
import com.melsalia.mixsdk.manager.PluginManager;
import com.melsalia.mixsdk.utils.Arrays;
import com.melsalia.mixsdk.utils.JoyTools;
import com.melsalia.mixsdk.utils.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

public class SDKHandler implements InvocationHandler {

    private IJoySDK sdk;

    private String[] sdkMethods = new String[]{
            "onAppCreate",
            "setSDKListener",
            "prepareInit",
            "onCreate",
            "onStart",
            "onPause",
            "onResume",
            "onStop",
            "onDestroy",
            "onRestart",
            "onNewIntent",
            "onActivityResult",
            "onRequestPermissionsResult",
            "onConfigurationChanged",
            "onBackPressed",
            "onResult",
            "onLoginResult",
            "onSwitchAccount",
            "onLogout",
    };

    public SDKHandler(IJoySDK sdk) {
        this.sdk = sdk;
    }

    private void logCall(String method, Object[] args) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // onResult is logged as the readable name of its integer code plus the second argument, so
        // it expects at least two arguments with a numeric first one. Other methods use the
        // comma-joined form that skips nulls.
        if (method.equalsIgnoreCase("onResult")) {
            sb.append(JoyCode.int2String(Integer.parseInt(args[0].toString())));
            sb.append(", " + args[1]);
        } else {
            if (args != null && args.length > 0) {
                for (int i = 0; i < args.length; i++) {
                    sb.append(args[i] != null ? args[i].toString() : "");
                    sb.append((args[i] != null) && (i != args.length - 1) ? ", " : "");
                }
            }
        }
        sb.append("}");
        LogUtil.d("JoySDK", method, sb.toString());

        // This runs after the real prepareInit, so the list shows whatever plugins are registered
        // at that point.
        if (method.equalsIgnoreCase("prepareInit")) {
            Map<Integer, IPlugin> plugins = PluginManager.getInstance().getPlugins();
            if (plugins != null && !plugins.isEmpty()) {
                Set<Map.Entry<Integer, IPlugin>> entries = plugins.entrySet();
                for (Map.Entry<Integer, IPlugin> entry : entries) {
                    IPlugin plugin = entry.getValue();
                    LogUtil.d("JoySDK", "init", "type=" + entry.getKey() + ", name="
                            + plugin.getClass().getCanonicalName());
                }
            }
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws IllegalAccessException, InvocationTargetException {

        // The ID is set before invoking, so it is already in place while the plugin's prepareInit
        // runs.
        if (method.getName().trim().equalsIgnoreCase("prepareInit")) {
            Constants.initUniqueID = JoyTools.buildEventUniqueID();
        }

        // 无论如何，都需要调用
        Object value = method.invoke(sdk, args);

        // Logging follows the call, so a plugin method that throws is never logged.
        if (Arrays.contain(sdkMethods, method.getName().trim())) {
            logCall(method.getName().trim(), args);
        }

        return value;
    }

}
