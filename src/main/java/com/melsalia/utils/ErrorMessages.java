/*
 * Maps numeric error codes to display texts through a static string-keyed map, which getInstance
 * creates empty the first time it runs.
 */
package com.melsalia.utils;

import java.util.HashMap;

public class ErrorMessages {
    public static final int ERROR_CODE = 10025;

    public static HashMap<String, String> messages;

    public static ErrorMessages instance;

    public static ErrorMessages getInstance() {
        if (messages == null) {
            initMessages();
            instance = new ErrorMessages();
        }
        return instance;
    }

    public static void initMessages() {
        messages = new HashMap<>();

    }

    /**
     * The code becomes its decimal string key, so 10025 looks up "10025"; a missing entry yields
     * the fixed fallback text.
     */
    public String getMessage(int code) {

        String msg = messages.get(String.valueOf(code));
        if (msg == null) {
            msg = "未知错误";
        }
        return msg;

    }

}
