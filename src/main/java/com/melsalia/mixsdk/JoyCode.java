/*
 * Integer result codes that the SDK bridge passes to JoySDK.onResult, plus a lookup that turns a
 * code back into the name of its constant.
 */
package com.melsalia.mixsdk;

/**
 * Every field is a compile-time constant, which lets int2String use them directly as switch case
 * labels.
 */
public class JoyCode {
    public static final int CODE_NO_NETWORK = 0; //联网失败
    public static final int CODE_INIT_SUCCESS = 1; //初始化SDK成功
    public static final int CODE_INIT_FAIL = 2;   //初始化SDK失败
    public static final int CODE_UNINIT = 3;      //未初始化
    public static final int CODE_LOGIN_SUCCESS = 4;   //登录成功
    public static final int CODE_LOGIN_FAIL = 5;  //登录失败
    /**
     * No constant uses 6, so the values jump from 5 to 7.
     */
    public static final int CODE_UNLOGIN = 7; // 未登录
    public static final int CODE_LOGOUT_SUCCESS = 8; //注销成功
    public static final int CODE_LOGOUT_FAIL = 9;   //注销失败
    public static final int CODE_PAY_SUCCESS = 10;   //支付成功
    public static final int CODE_PAY_FAIL = 11; //支付失败
    public static final int CODE_PARAM_ERROR = 12; //参数错误
    public static final int CODE_PARAM_NOT_COMPLETE = 13; //参数不完整
    public static final int CODE_SUBMIT_EXTRA_DADA_SUCCESS = 14; //提交额外数据成功
    /**
     * These last two codes have no inline note, but int2String still maps them to their names.
     */
    public static final int CODE_UPDATE_URL = 15;
    public static final int CODE_GET_ONLINE_TIME = 16;

    /**
     * Maps a code to the name of its constant; for example, 10 gives "CODE_PAY_SUCCESS". Any value
     * without a constant, such as 6 or -1, matches no case, falls out of the switch and returns
     * "UNKNOWN".
     */
    public static String int2String(int code) {
        switch (code) {
            case CODE_NO_NETWORK:
                return "CODE_NO_NETWORK";
            case CODE_INIT_SUCCESS:
                return "CODE_INIT_SUCCESS";
            case CODE_INIT_FAIL:
                return "CODE_INIT_FAIL";
            case CODE_UNINIT:
                return "CODE_UNINIT";
            case CODE_LOGIN_SUCCESS:
                return "CODE_LOGIN_SUCCESS";
            case CODE_LOGIN_FAIL:
                return "CODE_LOGIN_FAIL";
            case CODE_UNLOGIN:
                return "CODE_UNLOGIN";
            case CODE_LOGOUT_SUCCESS:
                return "CODE_LOGOUT_SUCCESS";
            case CODE_LOGOUT_FAIL:
                return "CODE_LOGOUT_FAIL";
            case CODE_PAY_SUCCESS:
                return "CODE_PAY_SUCCESS";
            case CODE_PAY_FAIL:
                return "CODE_PAY_FAIL";
            case CODE_PARAM_ERROR:
                return "CODE_PARAM_ERROR";
            case CODE_PARAM_NOT_COMPLETE:
                return "CODE_PARAM_NOT_COMPLETE";
            case CODE_SUBMIT_EXTRA_DADA_SUCCESS:
                return "CODE_SUBMIT_EXTRA_DADA_SUCCESS";
            case CODE_UPDATE_URL:
                return "CODE_UPDATE_URL";
            case CODE_GET_ONLINE_TIME:
                return "CODE_GET_ONLINE_TIME";

        }
        return "UNKNOWN";
    }
}
