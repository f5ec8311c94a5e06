/*
 * Turns a button into a resend countdown. start disables the button and shows the remaining whole
 * seconds plus a unit suffix. A Timer then fires every second and posts to tickHandler, which
 * updates the text on the handler's thread and calls reset when the time runs out. reset
 * re-enables the button with the resend text and cancels both the Timer and its task, so start can
 * run again with fresh ones.
 */
package com.melsalia.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.melsalia.utils.ResourceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownButtonHelper {
    public long totalMillis = 1000 * 60;
    public long remainingMillis;
    public String unitText = "秒";
    public String resendText = "重新发送";
    public boolean running;
    public Context context;
    public Button button;
    public Timer timer;
    public TimerTask tickTask;

    public CountdownButtonHelper(Context context, Button button) {
        this.context = context;
        this.button = button;
    }

    public CountdownButtonHelper setTotalMillis(long total) {
        totalMillis = total;
        return this;
    }

    public CountdownButtonHelper setUnitText(String text) {
        this.unitText = text;
        return this;
    }

    public void expire() {
        // On the next tick the value falls below zero and reset runs. The "-1" text set by that
        // tick is replaced by the resend text within the same call.
        remainingMillis = -1000;
    }

    public CountdownButtonHelper setResendText(String text) {
        this.resendText = text;
        button.setText(text);
        return this;
    }

    public final void cancelTimers() {
        if (tickTask != null) {
            tickTask.cancel();
            tickTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void prepareTimers() {
        // Each start gets a new Timer and task, because a cancelled Timer cannot schedule again.
        remainingMillis = totalMillis;
        timer = new Timer();
        tickTask = new TimerTask() {
            @Override
            public void run() {
                tickHandler.sendEmptyMessage(1);
            }
        };
    }

    public boolean isRunning() {
        return running;
    }

    public void reset() {
        button.setEnabled(true);
        button.setTextColor(ResourceUtils.getColor(context, "af_login_text_get_code_light"));
        button.setText(resendText);
        cancelTimers();
        running = false;
    }

    public void start() {
        prepareTimers();
        button.setText(remainingMillis / 1000 + unitText);
        button.setTextColor(ResourceUtils.getColor(context, "af_login_text_get_code_dark"));
        button.setEnabled(false);
        timer.schedule(tickTask, 0, 1000);
        running = true;
    }

    /**
     * new Handler() binds to the Looper of the thread that creates the helper, so the helper must
     * be built on a thread that has one, such as the UI thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // The text is set before the value is decremented. With 60000 ms the button shows 60,
            // 59, … 0; the value then reaches -1000 and reset runs, which takes 61 ticks.
            button.setText(remainingMillis / 1000 + unitText);
            remainingMillis -= 1000;
            if (remainingMillis < 0) {
                reset();
            }
        }
    };
}
