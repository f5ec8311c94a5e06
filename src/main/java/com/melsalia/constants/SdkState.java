package com.melsalia.constants;

/**
 * Process-wide SDK state. status climbs 0..4:
 * 0 config invalid, 1 init prepared, 2 init config requested, 3 initialized, 4 logged in.
 * Logout and destroy put it back to 3. loggingIn is separate: it is true while a login page flow
 * runs, so a second login call is ignored.
 */
public class SdkState {
    public static final int STATUS_CONFIG_INVALID = 0;
    public static final int STATUS_INITIALIZED = 3;
    public static final int STATUS_LOGGED_IN = 4;

    private static final SdkState instance = new SdkState();

    /**
     * Written from the main thread and from request threads, hence volatile.
     */
    private volatile int status = STATUS_CONFIG_INVALID;
    private volatile boolean loggingIn = false;

    public static SdkState getInstance() {
        return instance;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * True from status 3 on, so a logged-in SDK counts as initialized too.
     */
    public boolean isInitialized() {
        return status >= STATUS_INITIALIZED;
    }

    public boolean isLoggedIn() {
        return status == STATUS_LOGGED_IN;
    }

    public boolean isLoggingIn() {
        return loggingIn;
    }

    public void setLoggingIn(boolean loggingIn) {
        this.loggingIn = loggingIn;
    }
}
