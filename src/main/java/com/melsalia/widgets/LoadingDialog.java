/*
 * A spinner dialog created by the static showLoading factory. The factory builds a new instance
 * with a named style and layout, stores it in the static instance field and returns it without
 * showing it. setMessage and onWindowFocusChanged both work on that stored instance rather than on
 * this. The spinner animation is started anew on every window focus change.
 */
package com.melsalia.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsalia.utils.ResourceUtils;
import com.melsalia.utils.Util;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Replaced on every showLoading call, so it always holds the most recently created dialog.
     */
    public static LoadingDialog instance = null;

    public static LoadingDialog showLoading(Context context) {
        int styleId = ResourceUtils.getStyleId(context, "AF_CustomProgressDialog");
        instance = new LoadingDialog(context, styleId);
        instance.setContentView(ResourceUtils.getLayoutId(context, "af_layout_loading"));
        Util.enableImmersiveMode(instance.getWindow(), instance.getWindow().getDecorView());
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        return instance;
    }

    public LoadingDialog setMessage(String msg) {
        if (instance != null) {
            TextView loading_tv = (TextView) instance.findViewById(ResourceUtils.getViewId(getContext(), "af_loading_tv"));
            if (loading_tv != null) {
                loading_tv.setText(msg);
            }
        }
        // This returns the stored instance, which may be a different dialog from the one
        // setMessage was called on.
        return instance;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null) {
            return;
        }
        ImageView imageView = (ImageView) instance.findViewById(ResourceUtils.getViewId(getContext(), "af_loading_img"));
        // Pivot type 1 is RELATIVE_TO_SELF, so 0.5f on both axes rotates the image about its own
        // center.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        // 设置动画持续时长
        rotateAnimation.setDuration(1500);
        // 设置动画循环
        rotateAnimation.setRepeatCount(-1);
        // 动画的插值器 匀速
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        imageView.startAnimation(rotateAnimation);
    }
}
