/*
 * Shows a draggable floating logo in a PopupWindow over an activity. On release it snaps to the
 * left or right screen edge, and it dims after a period without touches. Window and view changes
 * go through the main-thread handler: show posts MSG_SHOW, which displays the window and starts
 * the auto-hide task, and that Timer task posts MSG_REFRESH to dim the view to 70% and pick the
 * half-edge image. Touches cancel the auto-hide, restore full opacity and move the window; on
 * release they snap it and reschedule the auto-hide. A tap opens the agreement page only when the
 * gesture did not move.
 */
package com.melsalia.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.melsalia.constants.AFCommon;
import com.melsalia.constants.AFConfig;
import com.melsalia.utils.AFDeviceInfoUtil;
import com.melsalia.utils.PageNavigator;
import com.melsalia.utils.ResourceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FloatViewController implements View.OnTouchListener {
    /**
     * Message codes that handleMessage switches on.
     */
    public final int MSG_REFRESH = 100;
    public final int MSG_SHOW = 101;
    public final int MSG_DISMISS = 102;
    public final int MSG_UPDATE_BACKGROUND = 103;
    public int posX = 0;
    public int posY = 0;
    /**
     * The raw screen point where the press began, used only for the 5 px move threshold.
     */
    public float downX;
    public float downY;
    /**
     * The offset from the finger to the window position at press time, so the window keeps the
     * same grip point while dragged.
     */
    public float downRawX;
    public float downRawY;
    public Activity activity;

    public View floatView;
    public PopupWindow window;
    public int anchorGravity;
    public ImageView iv_logo;
    public int screenWidth;
    /**
     * Starts from AFCommon.floatViewLocation, becomes FLOAT_HIDE in stop, and becomes the current
     * side in show; isShowing reads it.
     */
    public int state = AFCommon.floatViewLocation;
    public boolean needOpaque = true;
    /**
     * True means the right edge. It selects the side-specific images in updateBackground.
     */
    public boolean rightOrLeft = AFCommon.floatViewLocation == AFConfig.FLOAT_RIGHT;
    /**
     * Set during a drag, cleared on the next press, and read by the click listener that runs after
     * release.
     */
    public boolean actionMove = false;


    public FloatViewController(Activity activity) {
        // posX is always measured from the left edge; the right side is posX = screenWidth, which
        // the window manager keeps on screen, as the release in onTouch does.
        anchorGravity = Gravity.LEFT;
        this.activity = activity;
        screenWidth = AFDeviceInfoUtil.getScreenWidth(activity);
        posX = rightOrLeft ? screenWidth : 0;

        //inflate view
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        floatView = inflater.inflate(ResourceUtils.getLayoutId(this.activity, "af_layout_float"), null);
        iv_logo = floatView.findViewById(ResourceUtils.getViewId(this.activity, "af_float_iv_logo"));
        floatView.setOnTouchListener(this);
        floatView.setOnClickListener(v -> onFloatClick(v));

        //calc view size
        floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        floatView.setBackgroundColor(Color.TRANSPARENT);

        //init window
        window = new PopupWindow(floatView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(false);
        window.setTouchable(true);
    }

    private void onFloatClick(View v) {
        if (!actionMove) {
            PageNavigator.openAgreementPage(activity);
        }
    }

    public Timer timer = new Timer();

    /**
     * Bound to the main Looper, so messages posted from Timer threads change views on the UI
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case MSG_REFRESH:
                        makeTransparent();
                        applyAlpha();
                        updateBackground();
                        break;
                    case MSG_SHOW:
                        makeOpaque();
                        applyAlpha();
                        updateBackground();
                        // showAtLocation can throw when the activity window is not ready. The
                        // error is printed, and the auto-hide is then not scheduled.
                        try {
                            window.showAtLocation(activity.getWindow().getDecorView(), anchorGravity, posX, posY);
                            scheduleAutoHide();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MSG_DISMISS:
                        window.dismiss();
                        break;
                    case MSG_UPDATE_BACKGROUND:
                        updateBackground();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * This dismisses the window directly as well as through stop's posted messages, so it must be
     * called on the main thread.
     */
    public void hide() {
        stop();
        window.dismiss();
        cancelAutoHide();
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The messages run in post order, dimming first and then dismissing, while state changes at
     * once, before either message runs.
     */
    public void stop() {
        handler.sendEmptyMessage(MSG_REFRESH);
        handler.sendEmptyMessage(MSG_DISMISS);
        cancelAutoHide();
        state = AFConfig.FLOAT_HIDE;
    }

    public boolean isShowing(){
        return state != AFConfig.FLOAT_HIDE;
    }

    public void scheduleBackgroundUpdate() {
        // The background is redrawn 100 ms later, on the main thread.
        handler.sendEmptyMessageDelayed(MSG_UPDATE_BACKGROUND, 100);
    }

    public TimerTask autoHideTask;

    public final void cancelAutoHide() {
        try {
            if (autoHideTask != null) {
                autoHideTask.cancel();
                autoHideTask = null;
            }
        } catch (Exception ignored) {
        }
    }

    public final void scheduleAutoHide() {
        // The previous task is cancelled first, so only one auto-hide task runs on the timer.
        cancelAutoHide();
        autoHideTask = new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(MSG_REFRESH);
            }
        };
        // The first dim comes 6 s after scheduling and then repeats every 3 s. The repeats post
        // the same MSG_REFRESH again.
        timer.schedule(autoHideTask, 6000, 3000);
    }

    public final void makeOpaque() {
        needOpaque = true;
    }

    public final void applyAlpha() {
        floatView.setAlpha(needOpaque ? 1f : 0.7f);
    }

    public final void makeTransparent() {
        needOpaque = false;
    }

    public final void setRightSide() {
        rightOrLeft = true;
    }

    public final void setLeftSide() {
        rightOrLeft = false;
    }

    /**
     * Opaque: the side-specific news image when AFCommon.hasPushNews is set, else "af_float".
     * Dimmed: the side-specific half news image, or the plain side image. For example, dimmed, no
     * news and on the right gives "af_float_right".
     */
    public final void updateBackground() {
        String imageName = needOpaque
                ? (AFCommon.hasPushNews ? (rightOrLeft ? "af_float_right_news" : "af_float_left_news") : "af_float")
                : (AFCommon.hasPushNews ? (rightOrLeft ? "af_float_half_right_news" : "af_float_half_left_news")
                : (rightOrLeft ? "af_float_right" : "af_float_left"));
        floatView.setBackgroundColor(Color.TRANSPARENT);
        iv_logo.setBackgroundResource(ResourceUtils.getDrawableId(activity, imageName));
    }


    public void show() {
        // When AFCommon.floatButtonUser is false, show hides the logo instead. state is set before
        // the posted MSG_SHOW runs.
        if (AFCommon.floatButtonUser) {
            handler.sendEmptyMessage(MSG_SHOW);
            state = rightOrLeft ? AFConfig.FLOAT_RIGHT : AFConfig.FLOAT_LEFT;
        } else {
            stop();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isNeedEvent = false;
        try {
            cancelAutoHide();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // For example, with posX 0 and a press at raw x 20, the offset is -20, and a
                    // later move to raw x 120 places the window at x 100.
                    downRawX = posX - event.getRawX();
                    downRawY = posY - event.getRawY();
                    downX = event.getRawX();
                    downY = event.getRawY();
                    makeOpaque();
                    applyAlpha();
                    updateBackground();
                    // The pressed background is applied after updateBackground cleared it, and it
                    // stays until the next updateBackground.
                    floatView.setBackgroundResource(ResourceUtils.getDrawableId(activity, "af_float_bg"));
                    actionMove = false;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The window snaps to the nearer half. For example, on a 1080 px screen posX
                    // 600 is greater than 540, so it moves to the right edge at x 1080.
                    if (posX > (screenWidth / 2)) {
                        setRightSide();
                        posX = screenWidth;
                    } else {
                        setLeftSide();
                        posX = 0;
                    }
                    window.update(posX, posY, -1, -1);
                    scheduleAutoHide();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = Math.abs(downX - event.getRawX());
                    float deltaY = Math.abs(downY - event.getRawY());
                    // A move counts once either axis differs from the down point by more than 5
                    // px, measured on the screen, since the window moves under the finger.
                    if (deltaX > 5 || deltaY > 5) {
                        actionMove = true;
                        posX = (int) (event.getRawX() + downRawX);
                        posY = (int) (event.getRawY() + downRawY);
                        window.update(posX, posY, -1, -1);
                    }
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Always false, so the view's own click handling still runs; actionMove set during a drag
        // is what suppresses the click.
        return isNeedEvent;
    }

}
