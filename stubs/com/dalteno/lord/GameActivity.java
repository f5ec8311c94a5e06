/*
 * Stand-in for the game's own (Unity) activity, which is not rebuilt: it does the game's part of
 * the SDK and no more. It sets a listener that prints each callback, forwards its lifecycle,
 * activity results and permission results to JoySDK, and calls JoySDK.init.
 */
package com.dalteno.lord;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.verify.JoyToken;

public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JoySDK.getInstance().setSDKListener(new IJoySDKListener() {
            @Override
            public void onResult(int code, String msg) {
                System.out.println("[game] onResult(" + code + ", " + msg + ")");
            }

            @Override
            public void onAuthResult(JoyToken token) {
                System.out.println("[game] onAuthResult(" + token + ")");
            }

            @Override
            public void onLogout() {
                System.out.println("[game] onLogout()");
            }

            @Override
            public void onSwitchAccount(String data) {
                System.out.println("[game] onSwitchAccount(" + data + ")");
            }
        });
        JoySDK.getInstance().init(this);
        JoySDK.getInstance().onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        JoySDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JoySDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JoySDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JoySDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        JoySDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JoySDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JoySDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        JoySDK.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JoySDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JoySDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JoySDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
