/*
 * Invocation handler behind JoyUser's proxy. For the user actions in userMethods, it returns null
 * without calling the plugin when the plugin reports no support. Otherwise it logs the call, sends
 * login, switch-login and player-data calls as events to the log-track plugin when one is
 * installed, and then forwards. Building the handler emits the init event, which names the user
 * plugin.
 */
package com.melsalia.mixsdk.proxy;

import android.app.Activity;
import android.content.Intent;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.listener.ILogTrack;
import com.melsalia.mixsdk.listener.IUser;
import com.melsalia.mixsdk.manager.PluginManager;
import com.melsalia.mixsdk.utils.Arrays;
import com.melsalia.mixsdk.utils.LogUtil;
import com.melsalia.mixsdk.widget.JoyNoticeActivity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class UserHandler implements InvocationHandler {

    private IUser user;

    private String[] userMethods = new String[]{"login", "switchLogin", "logout", "showAccountCenter", "submitExtraData", "exit"};

    /**
     * init appears here but not in userMethods, so it is tracked only when the constructor passes
     * it directly.
     */
    private String[] trackedMethods = new String[]{"init", "login", "switchLogin", "submitExtraData"};

    public UserHandler(IUser user) {
        this.user = user;
        trackCall("init", null);
    }

    /**
     * 打印调用的方法和参数
     */
    private void logCall(String method, Object[] args) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                sb.append(args[i] != null ? args[i].toString() : "");
                sb.append((args[i] != null) && (i != args.length - 1) ? ", " : "");
            }
        }
        sb.append("}");
        LogUtil.d("JoyUser", method, sb.toString());
    }

    /**
     * 上报方法调用到日志系统
     */
    private void trackCall(String method, Object[] args) {
        // Event choice: init goes to EVENT_INIT with the plugin name, and login or switchLogin go
        // to EVENT_LOGIN with just the method name. Anything else that passes the list, which is
        // only submitExtraData, goes to EVENT_PLAYER with its first argument.
        if (Arrays.contain(trackedMethods, method)) {
            if (!PluginManager.getInstance().hasPlugin(ILogTrack.PLUGIN_TYPE)) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("method", "JoyUser." + method);
            String eventName;
            ILogTrack track = (ILogTrack) PluginManager.getInstance().getPlugin(ILogTrack.PLUGIN_TYPE);
            if ("init".equals(method)) {
                map.put("plugin", PluginManager.getInstance().getPluginName(IUser.PLUGIN_TYPE));
                eventName = ILogTrack.EVENT_INIT;
            } else if ("login".equals(method) || "switchLogin".equals(method)) {
                eventName = ILogTrack.EVENT_LOGIN;
            } else {
                map.put("data", args[0]);
                eventName = ILogTrack.EVENT_PLAYER;
            }
            track.track(eventName, map);
        }
    }

    /**
     * 开启公告页面
     */
    private void startNoticeActivity() {
        // The callback is registered before the activity starts, so the result for request 1234
        // comes back to LoginActivityCallback, which calls login again.
        JoySDK.getInstance().setActivityCallback(new LoginActivityCallback(this));
        Activity activity = JoySDK.getInstance().getContext();
        Intent intent = new Intent();
        intent.setClass(activity, JoyNoticeActivity.class);
        activity.startActivityForResult(intent, 1234);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws IllegalAccessException, InvocationTargetException {

        String methodName = method.getName().trim();

        // isSupportMethod bypasses the gate so support queries always reach the plugin. Methods
        // outside userMethods are forwarded without logging or tracking.
        if (!methodName.equals("isSupportMethod")) { // 无论如何，都调用，这是必须的

            if (Arrays.contain(userMethods, methodName)) {
                if (!user.isSupportMethod(methodName)) {
                    LogUtil.d("JoyUser", methodName, "Does not support JoyUser." + methodName + "()");
                    return null;
                }

                logCall(methodName, args);

                trackCall(methodName, args);
            }
        }

        return method.invoke(user, args);
    }
}
