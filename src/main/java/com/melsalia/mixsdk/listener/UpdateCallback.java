/*
 * Callback with three no-argument outcomes: cancel, repeat and update.
 */
package com.melsalia.mixsdk.listener;

public interface UpdateCallback {
    void onCancel();

    void onRepeat();

    void onUpdate();
}
