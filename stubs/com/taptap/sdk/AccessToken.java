// Stand-in for the TapTap sign-in SDK (not rebuilt): the token the app reads after a sign-in.
package com.taptap.sdk;

public class AccessToken {
    public String access_token;
    public String mac_key;

    public AccessToken(String accessToken, String macKey) {
        this.access_token = accessToken;
        this.mac_key = macKey;
    }
}
