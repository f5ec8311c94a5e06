/*
 * Resizes the activity's content view to the part of the window the soft keyboard leaves visible.
 * The constructor registers a global layout listener on the first child of android.R.id.content,
 * so the content must already be set. On each layout pass where the visible height has changed, it
 * sets that child's height to the visible height or the full root height and requests a new
 * layout.
 */
package com.melsalia.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/*
借助软键盘的弹出修改根视图内容框的可见高度
 */
public class KeyboardAdjuster {

    //最后一次检测的内容框可见高度
    public int lastVisibleHeight;
    public View contentView;
    public FrameLayout.LayoutParams contentLayoutParams;

    public static void attachTo(Activity activity) {
        // The new instance stays reachable only through the listener it registers.
        new KeyboardAdjuster(activity);
    }

    public KeyboardAdjuster(Activity activity) {
        FrameLayout root = ((FrameLayout)activity.findViewById(android.R.id.content));
        contentView = root.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                handleLayoutChange(KeyboardAdjuster.this);
            }
        });

        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }


    public static void handleLayoutChange(KeyboardAdjuster adjuster) {
        adjuster.adjustContentHeight();
    }

    //计算内容框可见高度
    public final int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    //调整内容框高度
    public final void adjustContentHeight() {
        int visibleHeight = getVisibleHeight();
        // lastVisibleHeight starts at 0, so the first layout pass always adjusts. Example: with a
        // root of 2000 and a visible height of 1200, the covered height is 800, which is above
        // 2000 / 4 = 500, so the height becomes 1200; a visible height of 1928 covers only 72 and
        // restores 2000.
        if (visibleHeight != lastVisibleHeight) {
            //根视图高度
            int rootViewHeight = contentView.getRootView().getHeight();
            //竖直方向被底部遮挡的高度(即软键盘的高度)
            int keyboardHeight = rootViewHeight - visibleHeight;
            //这里设置的是根视图高度的1/4
            if (keyboardHeight > rootViewHeight / 4) { //说明软键盘弹出
                ///计算内容框可见高度=原内容框高度-软键盘高度
                contentLayoutParams.height = rootViewHeight - keyboardHeight;
            } else { //说明软键盘未弹出
                contentLayoutParams.height = rootViewHeight;
            }

            // 重新布局
            contentView.requestLayout();

            // 赋值本次可见高度为前一次可见高度
            lastVisibleHeight = visibleHeight;
        }
    }

}
