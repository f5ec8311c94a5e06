/*
 * Shows the SDK's dialogs, a loading spinner and a short tip popup, and gives other code a
 * main-thread handler to post work to. Every show method except showFindEmailDialog wraps its UI
 * work in runOnMain, so it can be called from a worker thread. That work is queued on the main
 * looper and runs in posting order. The loading dialog lives in one static field shared by
 * showLoading and dismissLoading, so at most one tracked loading dialog exists at a time. Dialog
 * texts come from fixed strings, AFCommon values or string resources looked up by name through
 * ResourceUtils.
 */
package com.melsalia.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsalia.constants.AFCommon;
import com.melsalia.widgets.CommonTipDialog;
import com.melsalia.widgets.LoadingDialog;
import com.melsalia.widgets.SplashDialog;
import com.melsalia.widgets.UserProtocolDialog;

public class DialogUtil {

    /**
     * Creates the SplashDialog, attaches the caller's listener and shows it, all inside a posted
     * runnable, so the context is only touched on the main thread.
     */
    public static void showInfoDialog(Context context, SplashDialog.SplashListener splashListener) {
        DialogUtil.runOnMain(() -> {
            SplashDialog splashDialog = new SplashDialog(context);
            splashDialog.setListener(splashListener);
            splashDialog.show();
        });
    }

    /**
     * The loading dialog currently tracked. It is written by showLoading and dismissLoading inside
     * posted runnables and is null after dismissLoading.
     */
    public static LoadingDialog loadingDialog;

    /**
     * Replaces any tracked loading dialog with a new non-cancelable one carrying the given
     * message. This and dismissLoading post to the same handler, so a show followed by a dismiss
     * from a worker thread runs in that order on the main thread.
     */
    public static void showLoading(Context context, String title) {
        DialogUtil.runOnMain(() -> {
            try {
                // Dismissing the old dialog first keeps two spinners from stacking when
                // showLoading is called twice without a dismiss in between.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                loadingDialog = LoadingDialog.showLoading(context);
                loadingDialog.setMessage(title);
                // With cancelable off, the back key does not close it, so only dismissLoading
                // removes it.
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void dismissLoading() {
        DialogUtil.runOnMain(() -> {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                // Clearing the field makes a second dismissLoading do nothing and lets the next
                // showLoading skip the old dismiss.
                loadingDialog = null;
            }
        });

    }

    /**
     * Bound to the main looper and created once when the class loads; every runOnMain and
     * runOnMainDelayed call posts here.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Always posts, even when already on the main thread, so the runnable runs on a later loop
     * pass after the caller has returned.
     */
    public static void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * The delay is in milliseconds, counted from the moment of posting.
     */
    public static void runOnMainDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    /**
     * 显示一个提示框
     *
     * @param act      Activity
     * @param text     要显示的内容
     * @param duration 显示时长(ms)
     */
    public static void showTipPopup(Activity act, String text, long duration) {
        // The dismissal is posted from inside this runnable after the popup is shown, so duration
        // counts from when the popup appears; with 2000 it closes about two seconds later.
        runOnMain(() -> {
            TextView root = new TextView(act);
            root.setBackground(ResourceUtils.getDrawable(act, "af_pay_coupon_send_tip_bg"));
            root.setPadding(20, 8, 20, 8);
            root.setTextColor(Color.WHITE);
            root.setTextSize(18);
            root.setFocusable(true);
            root.setFocusableInTouchMode(true);
            root.setText(text);

            // Passing false here and turning off focus and touch below lets keys and taps reach
            // the activity underneath while the tip is visible.
            PopupWindow pw = new PopupWindow(root, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, false);
            // A transparent window background leaves only the TextView's own drawable visible.
            pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pw.setOutsideTouchable(false);

            pw.setFocusable(false);
            pw.setTouchable(false);
            pw.showAtLocation(act.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            DialogUtil.runOnMainDelayed(pw::dismiss, duration);
        });
    }

    /**
     * Opens a UserProtocolDialog inflated from the given layout id; both listeners are set before
     * showProtocol receives justShowProtocol.
     */
    public static void showCustomDialog(Context context, int layoutId, boolean justShowProtocol, UserProtocolDialog.ProtocolCloseListener onCloseListener,
                                        UserProtocolDialog.ProtocolChoiceListener onCancelLisnter) {
        runOnMain(() -> {
            UserProtocolDialog splashDialog = new UserProtocolDialog(context, layoutId);
            splashDialog.setCloseListener(onCloseListener);
            splashDialog.setChoiceListener(onCancelLisnter);
            splashDialog.showProtocol(justShowProtocol);
        });
    }

    /**
     * 实名认证提示框弹窗 *
     */
    public static void showCertificationDialog(final Context context, CommonTipDialog.CommonTipDialogListener listener) {
        // Real-name prompt: the title and the two button labels are fixed, the body comes from
        // AFCommon.certificationTips, and the listener is attached before show.
        runOnMain(() -> {
            CommonTipDialog realNameDialog = new CommonTipDialog(context);
            realNameDialog.hideButtons();
            realNameDialog.setTitleText("实名认证");
            realNameDialog.setCancelText("取消");
            realNameDialog.setContinueText("前往");
            realNameDialog.setBodyText(AFCommon.certificationTips);
            realNameDialog.setListener(listener);
            realNameDialog.show();
        });

    }

    /**
     * Differs from showAntiAddictionConfirm only in the continue label; both use the same title
     * and pass message straight through as the body.
     */
    public static void showAntiAddictionTip(final Context context, String message, CommonTipDialog.CommonTipDialogListener listener) {
        runOnMain(() -> {
            CommonTipDialog antiAddictionTip = new CommonTipDialog(context);
            antiAddictionTip.setTitleText("防沉迷提示");
            antiAddictionTip.setBodyText(message);
            antiAddictionTip.setContinueText("知道了");
            antiAddictionTip.setListener(listener);
            antiAddictionTip.hideButtons();
            antiAddictionTip.show();
        });


    }

    public static void showAntiAddictionConfirm(final Context context, String message, CommonTipDialog.CommonTipDialogListener listener) {
        runOnMain(() -> {
            CommonTipDialog antiAddictionTip = new CommonTipDialog(context);
            antiAddictionTip.setTitleText("防沉迷提示");
            antiAddictionTip.setBodyText(message);
            antiAddictionTip.setContinueText("确定");
            antiAddictionTip.setListener(listener);
            antiAddictionTip.hideButtons();
            antiAddictionTip.show();
        });


    }

    /**
     * Unlike the other show methods this one does not post to the main handler, so it has to be
     * called on the main thread. The body is a resource string with AFCommon.serviceQQ appended.
     */
    public static void showFindEmailDialog(Context context, CommonTipDialog.CommonTipDialogListener listener) {
        CommonTipDialog dialog = new CommonTipDialog(context);
        dialog.setBodyText(ResourceUtils.getString(context, "af_tip_body_find_email_from_office") + AFCommon.serviceQQ);
        dialog.setContinueText(ResourceUtils.getString(context, "af_common_goto"));
        dialog.setCancelText(ResourceUtils.getString(context, "af_common_cancel"));
        dialog.setListener(listener);
        dialog.show();
    }

    /**
     * All four texts are looked up by resource name through ResourceUtils inside the posted
     * runnable.
     */
    public static void showRefuseProtocolDialog(Context context, CommonTipDialog.CommonTipDialogListener listener) {
        runOnMain(() -> {
            CommonTipDialog dialog = new CommonTipDialog(context);
            dialog.setTitleText(ResourceUtils.getString(context, "af_common_tip"));
            dialog.setCancelText(ResourceUtils.getString(context, "af_common_return"));
            dialog.setContinueText(ResourceUtils.getString(context, "af_common_confirm"));
            dialog.setBodyText(ResourceUtils.getString(context, "af_tip_body_refuse_protocol"));
            dialog.setListener(listener);
            dialog.show();
        });

    }
}
