// Stand-in for the one-key phone sign-in SDK (not rebuilt): the auth page. It shows the app's
// registered custom layouts (each delegate gets onViewCreated) under the SDK's own controls: the
// masked SIM number, the privacy checkbox and the login button. It reports "page shown" (600001),
// checkbox taps (700003), login taps (700002), the token for the SIM's number from the carrier
// stand-in (600000, only with the privacy box ticked) and back as cancel (700000).
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.model.TokenRet;

import standin.Carrier;

public class LoginAuthActivity extends Activity {
    /** The open auth page, or null. */
    static LoginAuthActivity open;
    public CheckBox privacyCheckBox;
    public Button loginButton;
    private PhoneNumberAuthHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open = this;
        helper = PhoneNumberAuthHelper.current();
        AuthUIConfig config = helper.getAuthUIConfig();
        FrameLayout root = new FrameLayout(this);
        for (AuthRegisterXmlConfig xml : helper.getAuthRegisterXmlConfigs()) {
            View custom = LayoutInflater.from(this).inflate(xml.getLayoutId(), root, false);
            root.addView(custom);
            xml.getDelegate().bindView(custom);
        }
        LinearLayout own = new LinearLayout(this);
        own.setOrientation(LinearLayout.VERTICAL);
        TextView number = new TextView(this);
        number.setText(Carrier.phoneNumber.substring(0, 3) + "****" + Carrier.phoneNumber.substring(7));
        privacyCheckBox = new CheckBox(this);
        privacyCheckBox.setText((String) config.get("PrivacyBefore"));
        privacyCheckBox.setOnCheckedChangeListener((box, checked) ->
                helper.deliverClick("700003", this, "{\"isChecked\":" + checked + "}"));
        loginButton = new Button(this);
        loginButton.setText((String) config.get("LogBtnText"));
        loginButton.setOnClickListener(v -> {
            helper.deliverClick("700002", this, "{\"isChecked\":" + privacyCheckBox.isChecked() + "}");
            if (privacyCheckBox.isChecked()) {
                helper.deliverTokenSuccess(TokenRet.toJson("600000", "获取token成功", Carrier.issueToken()));
            }
        });
        own.addView(number);
        own.addView(privacyCheckBox);
        own.addView(loginButton);
        root.addView(own);
        setContentView(root);
        animate("AuthPageActIn");
        helper.deliverTokenSuccess(TokenRet.toJson("600001", "唤起授权页成功", ""));
    }

    @Override
    public void onBackPressed() {
        helper.deliverTokenFailed(TokenRet.toJson("700000", "用户取消操作", ""));
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        animate("AuthPageActOut");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (open == this) open = null;
    }

    /** Plays the enter/exit animations the config names (anim resources, by name). */
    private void animate(String which) {
        Object[] anims = (Object[]) helper.getAuthUIConfig().get(which);
        if (anims != null) overridePendingTransition(animId(anims[0]), animId(anims[1]));
    }

    private int animId(Object name) {
        return getResources().getIdentifier((String) name, "anim", getPackageName());
    }
}
