// Stand-in for the TapTap update SDK (not rebuilt): told when the player cancels an update.
package com.taptap.services.update;

public interface TapUpdateCallback {
    void onCancel();
}
