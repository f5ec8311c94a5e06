/*
 * Shows a welcome-back banner with the formatted username in one of three ways: layered over an
 * activity's content, as a separate window, or over the content with its height fitted to the
 * measured banner. Each variant runs the same timeline, about two seconds in all. The banner
 * slides down from one banner height above over 300 ms, pauses 1500 ms, slides back up over 200
 * ms, and is then hidden and removed. The activity variants run this chain through nested
 * anonymous listeners and timers. The window variant hands it to WelcomeAnimationListener and
 * WelcomeFadeOutTimer. All three inflate af_layout_welcome_tips and depend on the view ids it
 * contains.
 */
package com.melsalia.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsalia.constants.AFCommon;

public class WelcomeTips {

    /**
     * 在整个Activity中显示欢迎条
     * @param activity Activity
     * @param username 要显示的用户名
     */
    @SuppressLint("SetTextI18n")
    public static void showWelcomeInActivity(Activity activity, String username) {

        // Inflates and adds views directly, so it has to run on the main thread; the banner ends
        // up on top of the activity's existing content views.
        final View tipView = View.inflate(activity, ResourceUtils.getLayoutId(activity, "af_layout_welcome_tips"), null);
        Util.enableImmersiveMode(activity.getWindow(), tipView);

        TextView usernameTv = tipView.findViewById(ResourceUtils.getViewId(activity, "af_welcome_username_tv"));
        usernameTv.setText(InputValidator.formatUsername(username) + "，欢迎回来！");

        // The top spacer appears only in portrait, with fullscreen enabled, on API 28 and later;
        // it is sized to the status bar height.
        if (!AFCommon.isScreenLandscape() && AFCommon.enableFullscreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View topView = tipView.findViewById(ResourceUtils.getViewId(activity, "af_welcome_top_view"));
            topView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams topPs = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.getStatusBarHeight(activity));
            topView.setLayoutParams(topPs);
        }


        // Full width and wrap-content height, so the banner is only as tall as its content.
        final ViewGroup.LayoutParams cosLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // addContentView layers the banner over the existing content. The view is removed again
        // after it is hidden.
        activity.addContentView(tipView, cosLp);

        // RELATIVE_TO_SELF with -1.0 starts the view one full own height above its place; a 150 px
        // banner moves from y -150 to 0.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        // Fill-after keeps the banner at its end position once the animation stops, so it does not
        // jump back before the slide-out.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Total and interval are both 1500 ms, so the timer acts as a single 1500 ms delay
                // and onTick stays empty.
                new CountDownTimer(1500, 1500) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // The reverse of the entry, running from 0 to one own height above over
                        // 200 ms; fill-after holds it there until it is hidden.
                        TranslateAnimation animation = new TranslateAnimation(
                                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
                        animation.setDuration(200);
                        animation.setFillAfter(true);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The banner is hidden with GONE, then removed from the content
                                // view once this draw pass is over.
                                tipView.setVisibility(View.GONE);
                                // The parent read here is the content container addContentView put
                                // the banner into, and it is read only when the posted runnable
                                // runs.
                                tipView.post(() -> ((ViewGroup) tipView.getParent()).removeView(tipView));
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        tipView.startAnimation(animation);
                    }
                }.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Starts the chain; every later step runs from animation and timer callbacks on the main
        // thread.
        tipView.startAnimation(animation);


    }

    /**
     * 在整个屏幕中显示欢迎条 fullscreen = false
     *
     * @param context  Context
     * @param username 要显示的用户名
     */
    public static void showWelcomeWindow(Context context, String username) {

        // Adds the banner as its own window rather than into an activity's views, so a plain
        // Context is enough.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View messageRoot = layoutInflater.inflate(ResourceUtils.getLayoutId(context, "af_layout_welcome_tips"), null, false);
        WindowManager.LayoutParams tipsMarkParams = new WindowManager.LayoutParams();
        tipsMarkParams.type = Build.VERSION.SDK_INT >= 19 ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable and not touch-modal, so keys stay with the app and touches outside the
        // banner reach the windows behind it. FLAG_LAYOUT_NO_LIMITS lets the window extend past
        // the screen edge, which the negative y below needs.
        tipsMarkParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        tipsMarkParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        tipsMarkParams.x = 0;
        // Shifts the window up by the status bar height; with a 72 px status bar, y is -72 and the
        // top edge sits 72 px above the normal top.
        tipsMarkParams.y = -Util.getStatusBarHeight(context);
        tipsMarkParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        tipsMarkParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        tipsMarkParams.format = PixelFormat.RGBA_8888;
        /**将属性设置给windowManager  */
        windowManager.addView(messageRoot, tipsMarkParams);
        // Only this inner root is animated; messageRoot stays in the window until
        // WelcomeFadeOutTimer removes it, so the slide happens inside a window that does not move.
        View root = messageRoot.findViewById(ResourceUtils.getViewId(context, "af_welcome_root"));
        TextView usernameTv = root.findViewById(ResourceUtils.getViewId(context, "af_welcome_username_tv"));
        usernameTv.setText(InputValidator.formatUsername(username) + "，欢迎回来！");

        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        // The listener gets root to animate and messageRoot to remove, because messageRoot is the
        // view that was added to windowManager.
        animation.setAnimationListener(new WelcomeAnimationListener(root, windowManager, messageRoot));
        root.startAnimation(animation);
    }

    /**
     * 在当前Activity最顶层展示一个内联的欢迎条
     * @param activity Activity
     * @param username 要显示的用户名
     */
    @SuppressLint("SetTextI18n")
    public static void showWelcomeInlineBanner(Activity activity, String username) {


        // Same timeline as showWelcomeInActivity, but the added view's height comes from the
        // measured banner instead of WRAP_CONTENT, and no top spacer is shown.
        final View tipView = View.inflate(activity, ResourceUtils.getLayoutId(activity, "af_layout_welcome_tips"), null);
        Util.enableImmersiveMode(activity.getWindow(), tipView);

        // 300 px is only a starting height; it is replaced by the measured height a few lines
        // below.
        final ViewGroup.LayoutParams cosLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300);
        activity.addContentView(tipView, cosLp);
        View root = tipView.findViewById(ResourceUtils.getViewId(activity, "af_welcome_root"));

        // Read after addContentView, since a view inflated with a null parent has no layout params
        // until it is added.
        ViewGroup.LayoutParams params = tipView.getLayoutParams(); //取控件当前的布局参数
        // Zero specs mean UNSPECIFIED for both sides, so root reports the size its content wants;
        // a root that needs 180 px turns the 300 px height into 180.
        root.measure(0, 0);
        params.height = root.getMeasuredHeight();
        tipView.setLayoutParams(params); // 高度随之动态改变
        TextView usernameTv = tipView.findViewById(ResourceUtils.getViewId(activity, "af_welcome_username_tv"));
        usernameTv.setText(InputValidator.formatUsername(username) + "，欢迎回来！");

        final TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new CountDownTimer(1500, 1500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // Slide-out, as in the activity variant: up by one own height over 200 ms,
                        // held there by fill-after.
                        TranslateAnimation animation = new TranslateAnimation(
                                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
                        animation.setDuration(200);
                        animation.setFillAfter(true);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                tipView.setVisibility(View.GONE);
                                // Posting the removal moves it out of the animation callback to
                                // the next main-loop pass; the parent is the content container
                                // from addContentView.
                                tipView.post(() -> ((ViewGroup) tipView.getParent()).removeView(tipView));
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        tipView.startAnimation(animation);
                    }
                }.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Starts the slide-in; the pause and the slide-out then follow from its end callback.
        tipView.startAnimation(animation);


    }

}
