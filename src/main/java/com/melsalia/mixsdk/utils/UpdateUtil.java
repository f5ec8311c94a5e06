/*
 * Shows the game update dialog and reports the player's choice through UpdateCallback. A
 * GameUpdate whose action is 1 is treated as mandatory: it is shown every time, confirm leaves it
 * open, and cancel ends the app. Any other action is shown once per operator-and-version key,
 * which is remembered through PreferenceUtils. A repeat, or an update that cannot apply, is
 * answered with onRepeat instead of a dialog.
 */
package com.melsalia.mixsdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.listener.UpdateCallback;
import com.melsalia.mixsdk.model.GameUpdate;
import com.melsalia.utils.ResourceUtils;

public class UpdateUtil {

    public static void showUpdate(final Context context, final GameUpdate gameUpdate, final UpdateCallback callback) {
        if (gameUpdate == null || !gameUpdate.canUpdate()){
            callback.onRepeat();
            return;
        } else {
            if (gameUpdate.getAction() != 1){
                // The key is the operator symbol plus the version, so operator 1 and version "2.0"
                // give ">2.0". The flag is saved before the dialog appears, so the update counts
                // as shown even if the player never answers.
                String key = operator(gameUpdate.getOperator()) + gameUpdate.getVersion();
                if (PreferenceUtils.instance().getBoolean(key, false)){
                    callback.onRepeat();
                    return;
                } else {
                    PreferenceUtils.instance().putBoolean(key, true);
                }
            }

        }
        View updateView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "joy_update_dialog"), null);
        final Dialog updateDialog = new Dialog(context, ResourceUtils.getStyleId(context, "Joy_Update_Dialog"));
        // This runs before setContentView because requestFeature must be called before content is
        // added to the window.
        requestDialogFullscreen(updateDialog.getWindow(), updateView);
        // The dialog is 60% of the screen width, so 1080 px gives 648; if the width cannot be read
        // it is 0.
        updateDialog.setContentView(updateView, new LinearLayout.LayoutParams((int) (getScreenWidth(context) * 0.6), LinearLayout.LayoutParams.WRAP_CONTENT));
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        TextView updateBody = updateView.findViewById(ResourceUtils.getViewId(context, "joy_update_dialog_body"));
        updateBody.setText(gameUpdate.getDescription());

        updateView.findViewById(ResourceUtils.getViewId(context, "joy_update_dialog_confirm")).setOnClickListener(v -> {
            callback.onUpdate();
            // For a mandatory update the dialog stays open after confirm, which leaves cancel as
            // the only way to close it.
            if (gameUpdate.getAction() != 1){
                updateDialog.dismiss();
            }
        });
        updateView.findViewById(ResourceUtils.getViewId(context, "joy_update_dialog_cancel")).setOnClickListener(v -> {
            callback.onCancel();
            updateDialog.dismiss();
            // After cancel on a mandatory update, the activity held by JoySDK is finished and the
            // process is ended.
            if (gameUpdate.getAction() == 1){
                JoySDK.getInstance().getContext().finish();
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        });
        updateDialog.show();
    }

    private static void requestDialogFullscreen(Window dialogWindow, View contentView) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
                dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                dialogWindow.setAttributes(attributes);
                contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } catch (Exception ex) {
        }
    }

    private static int getScreenWidth(Context ctx) {
        int width = 0;
        try {
            WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return width;
    }

    private static String operator(int key){
        String operatorStr = "<";
        // Codes other than 1 and 2, including 0, map to "<".
        if (key == 1){
            operatorStr = ">";
        } else if(key == 2){
            operatorStr = "=";
        }
        return operatorStr;
    }
}
