/*
 * Dialog button listener that ends the game through JoyUtils.killGame when clicked.
 */
package com.melsalia.mixsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class KillGameClickListener implements DialogInterface.OnClickListener {
    /**
     * Must be an Activity, because onClick casts it. Any other context type throws at click time.
     */
    private final Context activityContext;

    KillGameClickListener(Context context) {
        this.activityContext = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JoyUtils.killGame((Activity) this.activityContext);
    }
}
