package com.melsalia.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.melsalia.widgets.AFPrivacyCheckBox;

public class InputValidator {

    public static boolean validateVerifyCodeInput(Activity activity, EditText verifyCodeEditText) {
        if (!validateVerifyCode(activity, verifyCodeEditText.getText().toString())) {
            verifyCodeEditText.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * 验证隐私复选框是否选中
     */
    public static boolean validatePrivacyAgreed(Activity activity, AFPrivacyCheckBox privacyCheckBox) {
        if (!privacyCheckBox.isChecked()) {
            Util.showToastOnUiThread(activity, "");
            return false;
        }

        return true;
    }

    public static boolean validateVerifyCode(Activity activity, String verifyCode) {
        String message = null;

        if (TextUtils.isEmpty(verifyCode)) {
            message = "验证码不能为空。";
        } else {
            if (verifyCode.length() == 6) {
                return true;
            }

            message = "验证码长度必须为6位。";
        }

        Util.showToastOnUiThread(activity, message);
        return false;
    }

    public static boolean validatePhoneInput(Activity activity, EditText phoneEditText) {
        String phone = phoneEditText.getText().toString();

        // 手机号不存在
        if (TextUtils.isEmpty(phone) || !FormatChecker.isPhoneNumber(phone)) {
            Util.showToastOnUiThread(activity, "该手机号不存在。");
            phoneEditText.requestFocus();
            return false;
        }

        return true;
    }
    public static boolean validatePasswordInput(Activity activity, EditText passwordEditText) {
        String password = passwordEditText.getText().toString();
        String message = null;

        if (TextUtils.isEmpty(password)) {
            message = "";
        } else {
            if (FormatChecker.isValidPassword(password)) {
                return true;
            }

            message = "";
        }

        Util.showToastOnUiThread(activity, message);
        passwordEditText.requestFocus();
        return false;
    }

    public static boolean validatePasswordFormat(Activity activity, EditText passwordEditText) {
        String password = passwordEditText.getText().toString();
        String message = null;

        if (TextUtils.isEmpty(password)) {
            message = "";
        } else {
            if (FormatChecker.isValidPassword(password) && FormatChecker.hasLetterAndDigit(password)) {
                return true;
            }

            message = "密码须由6-20个字符组成，并包含字母和数字。";
        }

        Util.showToastOnUiThread(activity, message);
        passwordEditText.requestFocus();
        return false;
    }

    public static boolean validateLoginAccount(Activity activity, EditText accountEditText) {
        String account = accountEditText.getText().toString();

        // 账号类型：手机号、用户名或邮箱
        if (FormatChecker.isPhoneNumber(account)) {
            // 手机号
            if (!validatePhoneInput(activity, accountEditText)) {
                return false;
            }
        } else if (FormatChecker.isUserName(account)) {
            account.length();
        } else if (FormatChecker.isEmail(account)) {
            // 邮箱
        } else {
            // 该账号不存在
            Util.showToastOnUiThread(activity, "该账号不存在。");
            accountEditText.requestFocus();
            return false;
        }

        return true;
    }

    /*
     * Display forms of account names. Views that show an account keep the full name in their hint and
     * the form from here in their text, so the full name is never read back from the text.
     */
    /**
     * Same check as FormatChecker, after trimming, so an account typed with stray spaces still
     * counts as a phone number. Null is not a phone number.
     */
    public static boolean isPhoneNumber(String account) {
        return account != null && FormatChecker.isPhoneNumber(account.trim());
    }

    /**
     * The name shown in lists and the welcome banner. Null gives "", a phone number is masked like
     * maskAccount does, and any other name is shown as it is.
     */
    public static String formatUsername(String username) {
        if (TextUtils.isEmpty(username)) {
            return "";
        }
        return maskAccount(username);
    }

    /**
     * Hides the middle of a phone number: "13800138000" becomes "138****8000". Other accounts,
     * user names and emails, come back unchanged, and null gives "".
     */
    public static String maskAccount(String account) {
        if (account == null) {
            return "";
        }
        String trimmed = account.trim();
        if (!FormatChecker.isPhoneNumber(trimmed)) {
            return account;
        }
        return trimmed.substring(0, 3) + "****" + trimmed.substring(7);
    }
}
