// Stand-in for the one-key phone sign-in SDK (not rebuilt): the auth page's look. The Builder has
// only the setters the app calls; each one stores its value under the setter's name minus "set"
// (e.g. "DialogWidth"); setters with two arguments store an Object[] of both. Sizes are in dp.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }

    /** The stored value, or null if that setter was never called. */
    public Object get(String name) {
        return values.get(name);
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        /**
         * Unlike the SDK's own builder, which keeps each setting in its own typed field read
         * through a named getter, this stub puts every setting into one map keyed by name.
         */
        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(values);
        }

        // Page, dialog and bars
        public Builder setDialogAlpha(float alpha) { return put("DialogAlpha", alpha); }
        public Builder setDialogWidth(int dp) { return put("DialogWidth", dp); }
        public Builder setDialogHeight(int dp) { return put("DialogHeight", dp); }
        public Builder setDialogOffsetX(int dp) { return put("DialogOffsetX", dp); }
        public Builder setDialogOffsetY(int dp) { return put("DialogOffsetY", dp); }
        public Builder setStatusBarHidden(boolean hidden) { return put("StatusBarHidden", hidden); }
        public Builder setNavHidden(boolean hidden) { return put("NavHidden", hidden); }
        public Builder setLogoHidden(boolean hidden) { return put("LogoHidden", hidden); }
        public Builder setSwitchAccHidden(boolean hidden) { return put("SwitchAccHidden", hidden); }
        public Builder setPageBackgroundDrawable(Drawable drawable) { return put("PageBackgroundDrawable", drawable); }
        public Builder setAuthPageActIn(String enterAnim, String exitAnim) { return put("AuthPageActIn", new Object[]{enterAnim, exitAnim}); }
        public Builder setAuthPageActOut(String enterAnim, String exitAnim) { return put("AuthPageActOut", new Object[]{enterAnim, exitAnim}); }
        public Builder setPackageName(String packageName) { return put("PackageName", packageName); }

        // Number field and slogan
        public Builder setNumFieldOffsetY(int dp) { return put("NumFieldOffsetY", dp); }
        public Builder setSloganOffsetY(int dp) { return put("SloganOffsetY", dp); }

        // Privacy line and checkbox
        public Builder setProtocolGravity(int gravity) { return put("ProtocolGravity", gravity); }
        public Builder setProtocolLayoutGravity(int gravity) { return put("ProtocolLayoutGravity", gravity); }
        public Builder setProtocolAction(String action) { return put("ProtocolAction", action); }
        public Builder setPrivacyBefore(String text) { return put("PrivacyBefore", text); }
        public Builder setPrivacyEnd(String text) { return put("PrivacyEnd", text); }
        public Builder setPrivacyConectTexts(String[] texts) { return put("PrivacyConectTexts", texts); }
        public Builder setPrivacyTextSizeDp(int dp) { return put("PrivacyTextSizeDp", dp); }
        public Builder setPrivacyOffsetY(int dp) { return put("PrivacyOffsetY", dp); }
        public Builder setPrivacyMargin(int dp) { return put("PrivacyMargin", dp); }
        public Builder setVendorPrivacyPrefix(String text) { return put("VendorPrivacyPrefix", text); }
        public Builder setVendorPrivacySuffix(String text) { return put("VendorPrivacySuffix", text); }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return put("AppPrivacyColor", new Object[]{baseColor, linkColor}); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("AppPrivacyTwo", new Object[]{name, url}); }
        public Builder setAppPrivacyThree(String name, String url) { return put("AppPrivacyThree", new Object[]{name, url}); }
        public Builder setUncheckedImgDrawable(Drawable drawable) { return put("UncheckedImgDrawable", drawable); }
        public Builder setCheckedImgDrawable(Drawable drawable) { return put("CheckedImgDrawable", drawable); }
        public Builder setCheckBoxWidth(int dp) { return put("CheckBoxWidth", dp); }
        public Builder setCheckBoxHeight(int dp) { return put("CheckBoxHeight", dp); }

        // Login button
        public Builder setLogBtnText(String text) { return put("LogBtnText", text); }
        public Builder setLogBtnTextColor(int color) { return put("LogBtnTextColor", color); }
        public Builder setLogBtnTextSizeDp(int dp) { return put("LogBtnTextSizeDp", dp); }
        public Builder setLogBtnBackgroundDrawable(Drawable drawable) { return put("LogBtnBackgroundDrawable", drawable); }
        public Builder setLogBtnWidth(int dp) { return put("LogBtnWidth", dp); }
        public Builder setLogBtnHeight(int dp) { return put("LogBtnHeight", dp); }
        public Builder setLogBtnOffsetY_B(int dp) { return put("LogBtnOffsetY_B", dp); }
        public Builder setLogBtnMarginLeftAndRight(int dp) { return put("LogBtnMarginLeftAndRight", dp); }
        public Builder setLogBtnToastHidden(boolean hidden) { return put("LogBtnToastHidden", hidden); }
    }
}
