/*
 * Callback reporting whether the player is an adult and their total play time.
 */
package com.melsalia.listener;

public interface AddictionCallback {
    void onDuration(boolean isAdult, long totalPlayTime);
}
