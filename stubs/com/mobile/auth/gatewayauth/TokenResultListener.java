// Stand-in for the one-key phone sign-in SDK (not rebuilt): result listener; both methods get a
// JSON string that TokenRet.fromJson reads.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
