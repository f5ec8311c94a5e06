package com.melsalia.proxy;

import com.melsalia.listener.IAFSDK;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DelegatingInvocationHandler implements InvocationHandler {

    public IAFSDK delegate;

    public DelegatingInvocationHandler(IAFSDK delegateSDK) {
        delegate = delegateSDK;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // args is null for no-argument interface methods, and Method.invoke accepts null for
        // those.
        // The presenter's own exception is rethrown, not its reflection wrapper.
        try {
            return method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
