// Stand-in for the one-key phone sign-in SDK (not rebuilt): the auth page Activity. Empty for now;
// the app only tests `instanceof LoginAuthActivity`. A later step may fill it and have
// PhoneNumberAuthHelper.getLoginToken start it.
package com.mobile.auth.gatewayauth;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
