/*
 * Default anti-addiction plugin. On construction it builds a main-looper handler and registers its
 * own listener with JoySDK. When that listener sees a qualifying login, startTimer posts message 8
 * to fire shortly before the configured play window ends, and a logout cancels it. When the
 * message fires, the handler calls showTipAndLogout, which posts a LogoutTask to the main thread.
 * The online-time, behavior and method-support calls do no work and report success.
 */
package com.melsalia.mixsdk.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.listener.IAddiction;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.model.BehaviorParams;
import com.melsalia.mixsdk.utils.LogUtil;

import java.util.Calendar;

public class SimpleDefaultAddiction implements IAddiction {
    private static final String TAG = "SimpleDefaultAddiction";
    private IJoySDKListener listener = new AddictionListener(this);
    private Handler mainHandler;

    public SimpleDefaultAddiction(Activity activity) {
        this.mainHandler = new AddictionHandler(this, Looper.getMainLooper());
        JoySDK.getInstance().setSDKListener(this.listener);
    }

    @Override // com.melsalia.mixsdk.listener.IAddiction
    public boolean pushOnlineTime(String userID, String token) {
        return true;
    }

    @Override // com.melsalia.mixsdk.listener.IAddiction
    public void reportBehavior(BehaviorParams params) {
    }

    @Override // com.melsalia.mixsdk.listener.IPlugin
    public boolean isSupportMethod(String method) {
        return true;
    }

    // Schedules a forced logout shortly before the end of the allowed play window.
    final void startTimer(long seconds) {
        long delayMillis = 0;
        // Only a 10-digit value, as Unix seconds have, is accepted; anything else, such as a
        // millisecond value or 0, returns without touching an already scheduled message.
        if (String.valueOf(seconds).length() != 10) {
            return;
        }
        // Clears any earlier pending logout so only one stays queued.
        cancelTimer();
        try {
            // Start and end come from the fetched config as HH:mm; a bad format throws into the
            // catch, leaving delayMillis at 0.
            String[] sTimeStrArray = Constants.underAgeStartTime.split(":");
            int sHour = Integer.parseInt(sTimeStrArray[0]);
            int sMinute = Integer.parseInt(sTimeStrArray[1]);
            String[] eTimeStrArray = Constants.underAgeEndTime.split(":");
            int eHour = Integer.parseInt(eTimeStrArray[0]);
            int eMinute = Integer.parseInt(eTimeStrArray[1]);
            Calendar calendarNow = Calendar.getInstance();
            calendarNow.setTimeInMillis(1000 * seconds);
            Calendar calendarStart = Calendar.getInstance();
            // The window is pinned to the timestamp's own day.
            calendarStart.set(calendarNow.get(Calendar.YEAR), calendarNow.get(Calendar.MONTH), calendarNow.get(Calendar.DAY_OF_MONTH), sHour, sMinute, 0);
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.set(calendarNow.get(Calendar.YEAR), calendarNow.get(Calendar.MONTH), calendarNow.get(Calendar.DAY_OF_MONTH), eHour, eMinute, 0);
            // Example: a timestamp at 20:30 with a 20:00–21:00 window gives 1,800,000 ms minus
            // 10,000 = 1,790,000 ms. A time outside the window leaves the delay at 0, so the
            // logout fires at once.
            if (calendarNow.after(calendarStart) && calendarNow.before(calendarEnd)) {
                delayMillis = (calendarEnd.getTimeInMillis() - calendarNow.getTimeInMillis()) - 10000;
                if (delayMillis <= 0) {
                    delayMillis = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.w(TAG, "startTimer", new StringBuilder("delayMillis=").append(delayMillis).toString());
        this.mainHandler.sendEmptyMessageDelayed(8, delayMillis);
    }

    final void cancelTimer() {
        this.mainHandler.removeMessages(8);
    }

    final void showTipAndLogout(String tip) {
        JoySDK.getInstance().runOnMainThread(new LogoutTask(this, tip));
    }
}
