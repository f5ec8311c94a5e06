/*
 * A full-screen, non-cancelable white dialog with a centered logo, built in code when it is
 * constructed. Showing it schedules finishSplash through DialogUtil.runOnMainDelayed, and
 * finishSplash notifies the listener and then dismisses the dialog.
 */
package com.melsalia.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melsalia.utils.DialogUtil;
import com.melsalia.utils.ResourceUtils;
import com.melsalia.utils.Util;

public class SplashDialog extends Dialog {

    public static final int DELAY_MILLIS = 1000;

    public SplashListener listener;

    public SplashDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "AF_SplashDialog"));
        buildLayout();
    }

    public final void buildLayout() {
        RelativeLayout rootLayout = new RelativeLayout(getContext());
        rootLayout.setBackgroundColor(Color.WHITE);

        ImageView logoImg = new ImageView(getContext());
        int logoImgSrcId = ResourceUtils.getDrawableId(getContext(), "af_splash_logo");
        logoImg.setImageResource(logoImgSrcId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(logoImg, params);
        Util.enableLayoutFullscreen(getWindow(), rootLayout);
        super.setContentView(rootLayout);
        // setLayout is applied after the content is set so the window fills the screen on both
        // axes.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Back presses do not close it; the timed finishSplash does.
        setCancelable(false);
    }

    /** The delay starts when the dialog is shown, so it stays visible for 1000 ms. */
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so showing the dialog again schedules another finish.
        DialogUtil.runOnMainDelayed(() -> finishSplash(), DELAY_MILLIS);
    }

    private void finishSplash() {
        // The listener is read when the delay ends, so setListener works up to 1000 ms after
        // show().
        if (listener != null) {
            listener.onSplashFinished();
        }
        // dismiss comes after the callback, so the dialog is still showing while the listener
        // runs.
        dismiss();
    }

    public void setListener(SplashListener listener) {
        this.listener = listener;
    }

    /**
     * Called from finishSplash just before the dialog is dismissed.
     */
    public interface SplashListener {
        void onSplashFinished();
    }
}
