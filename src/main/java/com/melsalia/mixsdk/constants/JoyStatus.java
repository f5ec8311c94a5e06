/*
 * Tracks login progress in one shared status value reached through getInstance. The query methods
 * compare enum ordinals, so they depend on JoyStatusLogin listing its states in progress order.
 * Setting CallLogin starts a one-second timer that falls back to Initialized if nothing has moved
 * the status on.
 */
package com.melsalia.mixsdk.constants;

import java.util.Timer;
import java.util.TimerTask;

/**
 * sdk状态值
 */
public class JoyStatus {

    /**
     * Volatile so that the unsynchronized getters see writes made by setJoyStatus and by the timer
     * thread.
     */
    volatile JoyStatusLogin mJoyStatus = JoyStatusLogin.Uninitialized;

    private static JoyStatus mInstance;

    public static JoyStatus getInstance() {
        if (mInstance == null) {
            mInstance = new JoyStatus();
        }
        return mInstance;
    }

    public JoyStatusLogin getJoyStatus() {
        return mJoyStatus;
    }

    public boolean hasInitialized() {
        return mJoyStatus.ordinal() >= JoyStatusLogin.Initialized.ordinal();
    }

    public boolean hasSDKLoginCompelte() {
        return mJoyStatus.ordinal() >= JoyStatusLogin.LoginComplete.ordinal();
    }

    public boolean hasLoginAuthCompelte() {
        return mJoyStatus.ordinal() >= JoyStatusLogin.AuthComplete.ordinal();
    }

    /**
     * True only in the three in-progress states, unlike the ordinal thresholds above.
     */
    public boolean isLoggingIn() {
        return mJoyStatus.ordinal() == JoyStatusLogin.CallLogin.ordinal()
                || mJoyStatus.ordinal() == JoyStatusLogin.LoginComplete.ordinal()
                || mJoyStatus.ordinal() == JoyStatusLogin.CallAuth.ordinal();
    }

    /**
     * 进入CallLogin后1秒仍未推进则回退到Initialized
     */
    public synchronized void setJoyStatus(JoyStatusLogin status) {
        mJoyStatus = status;
        if (mJoyStatus == JoyStatusLogin.CallLogin) {
            // Each CallLogin creates its own Timer. Every timer resets the status only if it is
            // still CallLogin when the timer fires.
            Timer tim = new Timer();
            tim.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Locks the same monitor as setJoyStatus, so the check and the reset cannot
                    // interleave with a status change. For example, if the status moves to
                    // LoginComplete at 800 ms, the run at 1000 ms leaves it alone.
                    synchronized (JoyStatus.this) {
                        if (mJoyStatus == JoyStatusLogin.CallLogin) {
                            mJoyStatus = JoyStatusLogin.Initialized;
                        }
                    }
                }
            }, 1000);
        }
    }
}
