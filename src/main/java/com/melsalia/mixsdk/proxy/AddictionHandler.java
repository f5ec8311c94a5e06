/*
 * Invocation handler for the anti-addiction plugin proxy. pushOnlineTime and reportBehavior go
 * through only when the plugin reports support for them, and otherwise return null. Every other
 * call, isSupportMethod included, is forwarded unchanged.
 */
package com.melsalia.mixsdk.proxy;

import com.melsalia.mixsdk.listener.IAddiction;
import com.melsalia.mixsdk.utils.Arrays;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AddictionHandler implements InvocationHandler {

    private IAddiction addiction;

    private String[] checkedMethods = new String[]{"pushOnlineTime", "reportBehavior"};

    public AddictionHandler(IAddiction addiction) {
        this.addiction = addiction;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws IllegalAccessException, InvocationTargetException {

        String methodName = method.getName().trim();

        // isSupportMethod is excluded so the support query itself is never gated.
        if (!methodName.equals("isSupportMethod")) {
            if (Arrays.contain(checkedMethods, methodName)) {
                if (!addiction.isSupportMethod(methodName)) {
                    return null;
                }
            }
        }

        return method.invoke(addiction, args);
    }
}
