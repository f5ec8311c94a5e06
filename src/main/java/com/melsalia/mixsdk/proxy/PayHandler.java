/*
 * Invocation handler for the payment plugin proxy. A pay call is forwarded only if the plugin
 * supports it, and before forwarding it is logged and, when a log-track plugin is installed,
 * reported to it. Other methods go straight to the plugin.
 */
package com.melsalia.mixsdk.proxy;

import com.melsalia.mixsdk.listener.ILogTrack;
import com.melsalia.mixsdk.listener.IPay;
import com.melsalia.mixsdk.manager.PluginManager;
import com.melsalia.mixsdk.utils.Arrays;
import com.melsalia.mixsdk.utils.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PayHandler implements InvocationHandler {

    private IPay pay;

    private String[] payMethods = new String[]{"pay"};

    public PayHandler(IPay pay) {
        this.pay = pay;
    }

    /**
     * Joins non-null arguments with commas inside braces and skips null entries, so {a, null, b}
     * logs as {a, b}.
     */
    private void logParams(String method, Object[] args) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                sb.append(args[i] != null ? args[i].toString() : "");
                sb.append((args[i] != null) && (i != args.length - 1) ? ", " : "");
            }
        }
        sb.append("}");
        LogUtil.d("JoyPay", method, sb.toString());
    }

    /**
     * 上报支付信息到日志系统
     */
    private void trackPay(String method, Object[] args) {
        if (PluginManager.getInstance().hasPlugin(ILogTrack.PLUGIN_TYPE)) {
            ILogTrack track = (ILogTrack) PluginManager.getInstance().getPlugin(ILogTrack.PLUGIN_TYPE);
            Map<String, Object> map = new HashMap<>();
            map.put("plugin", PluginManager.getInstance().getPluginName(IPay.PLUGIN_TYPE));
            // Only the first argument is reported, so a pay call needs at least one argument when
            // tracking is active.
            map.put("data", args[0]);
            track.track(ILogTrack.EVENT_PAY, map);
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws IllegalAccessException, InvocationTargetException {

        String methodName = method.getName().trim();
        if (!methodName.equals("isSupportMethod")) { // 无论如何，都调用，这是必须的
            if (Arrays.contain(payMethods, methodName)) {
                // Support is asked of the plugin object directly, not of the proxy, so the check
                // does not re-enter this handler.
                if (!pay.isSupportMethod(methodName)) {
                    return null;
                } else {
                    logParams(methodName, args);
                    trackPay(methodName, args);
                }
            }
        }

        return method.invoke(pay, args);
    }


}
