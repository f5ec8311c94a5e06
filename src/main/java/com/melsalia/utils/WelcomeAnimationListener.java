/*
 * Entry-animation listener for the window welcome banner: when the slide-in ends it starts a 1500
 * ms WelcomeFadeOutTimer, which slides rootView up and then removes tipView from windowManager.
 */
package com.melsalia.utils;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

public class WelcomeAnimationListener implements Animation.AnimationListener{

    /**
     * All three are read by WelcomeFadeOutTimer; rootView is the animated view and tipView is the
     * view added to the window.
     */
    public final View rootView;
    public final WindowManager windowManager;
    public final View tipView;

    public WelcomeAnimationListener(View view, WindowManager windowManager, View messageRoot) {
        this.rootView = view;
        this.windowManager = windowManager;
        this.tipView =  messageRoot;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new WelcomeFadeOutTimer(this, 1500, 1500).start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
