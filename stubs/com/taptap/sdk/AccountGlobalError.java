// Stand-in for the TapTap sign-in SDK (not rebuilt): a sign-in failure with a message.
package com.taptap.sdk;

public class AccountGlobalError {
    private final String message;

    public AccountGlobalError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
