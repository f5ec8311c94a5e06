package com.melsalia.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * One-shot timer for the window banner. On finish it starts the slide-up, then hides the root and
 * removes the window once the slide-up has run.
 */
public class WelcomeFadeOutTimer extends CountDownTimer {

    public final WelcomeAnimationListener outer;

    public WelcomeFadeOutTimer(WelcomeAnimationListener outerObj, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.outer = outerObj;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        TranslateAnimation animation1 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        animation1.setDuration(200);
        animation1.setFillAfter(true);
        this.outer.rootView.startAnimation(animation1);
        // GONE and removeView run when the 200 ms animation ends.
        this.outer.rootView.postDelayed(() -> {
            this.outer.rootView.setVisibility(View.GONE);
            this.outer.windowManager.removeView(this.outer.tipView);
        }, animation1.getDuration());
    }
}
