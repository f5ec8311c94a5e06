/*
 * Broadcasts lifecycle events to every registered ICallback. Listeners are added once through
 * addCallback and kept in a list in registration order. Each notify method loops over that list
 * and calls the matching ICallback method with the same arguments. Callers share one manager
 * obtained through instance(), so they all see the same list. A listener added after an event has
 * been sent does not receive that event.
 */
package com.melsalia.module;

import android.content.Context;

import com.melsalia.model.AFPayInfo;

import java.util.ArrayList;
import java.util.List;

public class CallbackManager {
    public static CallbackManager instance;
    public List<ICallback> callbacks = new ArrayList<>();

    /**
     * Creates the manager on the first call and returns that same object on every later call.
     */
    public static CallbackManager instance() {
        if (instance == null) {
            instance = new CallbackManager();
        }
        return instance;
    }

    /**
     * Uses List.contains, so a listener equal to one already present is skipped. With the default
     * equals this means the same object, and each listener then gets every event once.
     */
    public void addCallback(ICallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Empties the list, so later notify calls reach no listener until new ones are added.
     */
    public void removeAllCallbacks() {
        callbacks.clear();
    }

    public void notifyProtocol(boolean status) {
        for (ICallback callback : callbacks) {
            callback.protocol(status);
        }
    }

    public void notifyPrepareInit() {
        for (ICallback callback : callbacks) {
            callback.prepareInit();
        }
    }

    public void notifyInit(final boolean success, final String message) {
        for (ICallback callback : callbacks) {
            callback.init(success, message);
        }
    }

    public void notifyRegister(final boolean success, final String message) {
        for (ICallback callback : callbacks) {
            callback.register(success, message);
        }
    }

    public void notifyPrepareLogin() {
        for (ICallback callback : callbacks) {
            callback.prepareLogin();
        }
    }

    public void notifyLogin(final boolean success, final String message) {
        for (ICallback callback : callbacks) {
            callback.login(success, message);
        }
    }

    public void notifyPreparePay(final AFPayInfo payInfo) {
        for (ICallback callback : callbacks) {
            callback.preparePay(payInfo);
        }
    }

    /**
     * The pay way handed to listeners is read from payInfo itself, so payInfo must be non-null
     * here, whereas notifyPreparePay only forwards it.
     */
    public void notifyPay(final AFPayInfo payInfo, final boolean success, final String message) {
        for (ICallback callback : callbacks) {
            callback.pay(payInfo, payInfo.getPayWay(), success, message);
        }
    }

    public void notifyLogout() {
        for (ICallback callback : callbacks) {
            callback.logout();
        }
    }

    public void notifySubmit() {
        for (ICallback callback : callbacks) {
            callback.submit();
        }
    }

    public void notifyPause(final Context context) {
        for (ICallback callback : callbacks) {
            callback.onPause(context);
        }
    }

    public void notifyResume(final Context context) {
        for (ICallback callback : callbacks) {
            callback.onResume(context);
        }
    }
}
