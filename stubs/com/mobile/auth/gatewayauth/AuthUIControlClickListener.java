// Stand-in for the one-key phone sign-in SDK (not rebuilt): click listener for the auth page's own
// controls; jsonObj is a JSON string with details of the click.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
