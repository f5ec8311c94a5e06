package com.melsalia.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * One-shot timer for the window banner. On finish it starts the slide-up, then hides the root and
 * removes the window once the slide-up has run.
 */
public class WelcomeFadeOutTimer extends CountDownTimer {

    public final WelcomeAnimationListener bannerListener;

    public WelcomeFadeOutTimer(WelcomeAnimationListener bannerListener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.bannerListener = bannerListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        TranslateAnimation slideUp = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        slideUp.setDuration(200);
        slideUp.setFillAfter(true);
        this.bannerListener.rootView.startAnimation(slideUp);
        // GONE and removeView run when the 200 ms animation ends.
        this.bannerListener.rootView.postDelayed(() -> {
            this.bannerListener.rootView.setVisibility(View.GONE);
            this.bannerListener.windowManager.removeView(this.bannerListener.tipView);
        }, slideUp.getDuration());
    }
}
