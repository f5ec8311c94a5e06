/*
 * Forwards each call made on a dynamic proxy to the wrapped TrackApi object by reflection,
 * returning its result.
 */
package com.melsalia.track.proxy;

import com.melsalia.track.listener.TrackApi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InvocationForwarder implements InvocationHandler {

    private TrackApi target;

    public InvocationForwarder(TrackApi target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so proxy callers receive the exception the target
            // method itself threw.
            throw e.getCause();
        }
    }
}
