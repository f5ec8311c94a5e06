package com.melsalia.utils;

import java.util.regex.Pattern;

/**
 * Format checks for what the login pages accept. Every check returns false for null. The account
 * checks are meant to tell the account kinds apart, in the order InputValidator tries them: phone
 * number, user name, email.
 */
public class FormatChecker {

    /**
     * Mainland mobile number: 11 digits, "1" then 3-9. For example "13800138000" passes, and
     * "12800138000" and "+8613800138000" do not.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Letters, digits and underscores, 4 to 20 of them, e.g. "player_01". An email or a name with
     * spaces does not pass.
     */
    private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9_]{4,20}$");

    /**
     * local@domain.tld, e.g. "name.last@mail.example.com".
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    /**
     * 6-20 characters, none of them whitespace. Which kinds of characters must appear is checked
     * separately by hasLetterAndDigit.
     */
    public static boolean isValidPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 20) {
            return false;
        }
        for (int i = 0; i < password.length(); i++) {
            if (Character.isWhitespace(password.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when at least one ASCII letter and at least one digit appear, e.g. "abc123" but not
     * "abcdef" or "123456".
     */
    public static boolean hasLetterAndDigit(String text) {
        if (text == null) {
            return false;
        }
        boolean hasLetter = false;
        boolean hasDigit = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                hasLetter = true;
            } else if (c >= '0' && c <= '9') {
                hasDigit = true;
            }
        }
        return hasLetter && hasDigit;
    }

    public static boolean isUserName(String text) {
        return text != null && USER_NAME.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
