/*
 * Activity callback that starts login again when a result arrives for request code 1234, the code
 * UserHandler uses to start the notice activity.
 */
package com.melsalia.mixsdk.proxy;

import android.content.Intent;

import com.melsalia.mixsdk.ActivityCallbackAdapter;
import com.melsalia.mixsdk.plugin.JoyUser;

class LoginActivityCallback extends ActivityCallbackAdapter {

    final UserHandler userHandler;

    LoginActivityCallback(UserHandler userHandler) {
        this.userHandler = userHandler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1234) {
            JoyUser.getInstance().login();
        }
    }
}
