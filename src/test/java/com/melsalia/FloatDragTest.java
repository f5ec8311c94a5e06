package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.melsalia.constants.AFCommon;
import com.melsalia.presenter.SdkPresenter;
import com.melsalia.widgets.FloatViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The float button, set on the right by the game, follows the player's drags, docks where released and fades with that side's image. */
@RunWith(RobolectricTestRunner.class)
public class FloatDragTest {

    @Test
    public void floatButtonFollowsTheDragAndDocksWhereReleased() throws Exception {
        Game.gameConfig = () -> AFCommon.floatViewLocation = 2; // AFConfig.setFloatViewLocation(2): on the right
        Game.loginByPhone("13600005555");
        FloatViewController f = SdkPresenter.getInstance().floatingViewManager.floatViewController;
        Game.await("the float button", () -> f.window.isShowing());
        int right = f.screenWidth - f.floatView.getMeasuredWidth();
        assertEquals(right, seen(f).left);
        drag(f, f.screenWidth / 4, -60);
        assertEquals(0, seen(f).left);
        drag(f, f.screenWidth * 3 / 4, 0);
        assertEquals(right, seen(f).left);
        Game.await("the fade", () -> f.floatView.getAlpha() < 1);
        assertEquals("af_float_right", f.activity.getResources().getResourceEntryName(shadowOf(f.iv_logo.getBackground()).getCreatedFromResId()));
    }

    /** The player's finger: down on the button's middle, four moves to (toX, its y + dy), up there. */
    private static void drag(FloatViewController f, float toX, float dy) {
        Rect start = seen(f);
        touch(f, MotionEvent.ACTION_DOWN, start.centerX(), start.centerY());
        for (int step = 1; step <= 4; step++) {
            touch(f, MotionEvent.ACTION_MOVE, start.centerX() + (toX - start.centerX()) * step / 4, start.centerY() + dy * step / 4);
        }
        touch(f, MotionEvent.ACTION_UP, toX, start.centerY() + dy);
    }

    /** A touch at this screen point, with the view-local point the button's window gives it. */
    private static void touch(FloatViewController f, int action, float rawX, float rawY) {
        Rect at = seen(f);
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        event.offsetLocation(-at.left, -at.top);
        f.floatView.dispatchTouchEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Where the window manager puts the shown button: its window's gravity and offsets, kept on the screen. */
    private static Rect seen(FloatViewController f) {
        assertTrue(f.floatView.isShown());
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) f.window.getContentView().getRootView().getLayoutParams();
        Rect screen = new Rect(0, 0, f.screenWidth, 2000), at = new Rect();
        Gravity.apply(p.gravity, f.floatView.getMeasuredWidth(), f.floatView.getMeasuredHeight(), screen, p.x, p.y, at);
        Gravity.applyDisplay(p.gravity, screen, at);
        return at;
    }
}
