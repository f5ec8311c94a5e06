/*
 * Holds at most one FloatViewController, which createFloatButton builds from the shared AFCommon
 * context, and routes show, hide and refresh requests to it. Until createFloatButton succeeds, or
 * after destroyFloatButton, the controller is null and every method does nothing or returns false.
 * Show, hide and refresh are gated by the server and client flags only, while isFloatButtonEnabled
 * also weighs the user flag and the location setting.
 */
package com.melsalia.utils;

import android.app.Activity;
import android.content.Context;

import com.melsalia.constants.AFCommon;
import com.melsalia.constants.AFConfig;
import com.melsalia.widgets.FloatViewController;

public class FloatButtonManager {

    public FloatViewController floatViewController;

    public void onFloatLocationChanged(int floatViewLocation) {
    }

    public void createFloatButton() {
        try {
            Context context = AFCommon.context;
            // A context that is not an Activity leaves the controller null.
            if (context instanceof Activity) {
                floatViewController = new FloatViewController((Activity) context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isFloatButtonEnabled() {
        if (floatViewController == null) {
            return false;
        }

        // Do not show the button if it is disabled by server, client or user
        if (!AFCommon.floatButtonServer) {
            return false;
        }

        if (!AFCommon.floatButtonClient) {
            return false;
        }

        if (!AFCommon.floatButtonUser) {
            return false;
        }

        // FLOAT_HIDE disables the button even when all three flags allow it.
        if (AFCommon.floatViewLocation == AFConfig.FLOAT_HIDE) {
            return false;
        }

        return true;
    }

    public void destroyFloatButton(){
        try {
            if (floatViewController != null) {
                floatViewController.hide();
            }

            floatViewController = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideFloatButton() {
        if (floatViewController != null) {
            if (AFCommon.floatButtonServer && AFCommon.floatButtonClient) {
                floatViewController.stop();
            }
        }
    }

    public void refreshFloatButton() {
        if (floatViewController != null) {
            if (AFCommon.floatButtonServer && AFCommon.floatButtonClient) {
                floatViewController.scheduleBackgroundUpdate();
            }
        }
    }

    public void showFloatButton() {
        if (floatViewController != null) {
            if (AFCommon.floatButtonServer && AFCommon.floatButtonClient) {
                floatViewController.show();
            }
        }
    }
}
