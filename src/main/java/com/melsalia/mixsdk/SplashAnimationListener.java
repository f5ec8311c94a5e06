/*
 * Chains splash animations. Each time one ends, it increments the shared static
 * SplashActivity.index and asks the activity to append the next one; for example, index 1 becomes
 * 2 and "joy_splash2" is requested.
 */
package com.melsalia.mixsdk;

import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {
    SplashAnimationListener(SplashActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        SplashActivity.index = SplashActivity.index+1;
        activity.appendSplashAnimation("joy_splash"+SplashActivity.index);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    final SplashActivity activity;
}
