package com.melsalia.mixsdk.constants;

/**
 * SDK状态值, in progression order: JoyStatus compares ordinals, so keep this order.
 */
public enum JoyStatusLogin {
    Uninitialized,
    CallInitialized,
    Initialized,
    CallLogin,
    LoginComplete,
    CallAuth,
    AuthComplete
}
