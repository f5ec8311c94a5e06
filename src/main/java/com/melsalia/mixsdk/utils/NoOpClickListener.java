/*
 * Dialog click listener with an empty handler, for buttons needing no extra action.
 */
package com.melsalia.mixsdk.utils;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
