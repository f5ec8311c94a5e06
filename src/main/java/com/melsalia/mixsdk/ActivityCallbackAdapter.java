/*
 * Gives each of the twelve IActivityCallback events an empty body, so a plugin that only cares
 * about, say, onResume and onPause extends this and overrides just those two, and every event the
 * game forwards still has a target.
 */
package com.melsalia.mixsdk;

import android.content.Intent;
import android.content.res.Configuration;

import com.melsalia.mixsdk.listener.IActivityCallback;

/**
 * Does nothing for every event, so subclasses override only the ones they need.
 */
public class ActivityCallbackAdapter implements IActivityCallback {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
    }

    /**
     * Permission results are dropped here; a subclass that asked for permissions must override
     * this to read grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
