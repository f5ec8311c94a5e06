package com.melsalia.mixsdk;

import com.melsalia.mixsdk.listener.IUser;

/**
 * Defaults for the IUser methods a channel may not have. A channel that has one of them overrides
 * it and lists it in isSupportMethod; UserHandler drops unlisted exit and switchLogin calls before
 * they get here.
 */
public abstract class JoyUserAdapter implements IUser {

    /**
     * No channel exit page: the game runs its own exit (JoySDK.exitSDK).
     */
    @Override
    public void exit() {
    }

    /**
     * No extra channel data; empty rather than null, like JoyUser.getSdkExt before init.
     */
    @Override
    public String getSdkExtension() {
        return "";
    }

    /**
     * No float button of the channel's own to show or hide.
     */
    @Override
    public void setFloatStatus(int status) {
    }

    /**
     * No channel account switch.
     */
    @Override
    public void switchLogin() {
    }
}
