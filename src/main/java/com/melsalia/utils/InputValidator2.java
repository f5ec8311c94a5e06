package com.melsalia.utils;

import android.text.TextUtils;

/**
 * Display forms of account names. Views that show an account keep the full name in their hint and
 * the form from here in their text, so the full name is never read back from the text.
 */
public class InputValidator2 {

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
