/*
 * Defines named int result codes grouped in 10xxx, 12001, 20xxx and 30xxx ranges. successCode is
 * 10001, and generalError sits next to it at 10000. As static final ints they are inlined wherever
 * they are used.
 */
package com.melsalia.constants;

/**
 * Error code constants.
 */
public class ErrorCodes {
    public static final int authError = 10103;
    public static final int tokenError = 10108;
    public static final int paymentError = 10128;
    public static final int orderError = 10127;
    public static final int accountLockedError = 12001;
    public static final int generalError = 10000;
    public static final int successCode = 10001;
    public static final int paramError = 10002;
    public static final int signError = 10003;
    public static final int timeoutCode = 10005;
    public static final int rateLimitError = 10006;
    public static final int accountBannedError = 10102;
    public static final int sessionExpiredError = 10105;
    /**
     * deviceError has the same value as authError, 10103. An equality test cannot tell them apart,
     * and a switch cannot have case labels for both.
     */
    public static final int deviceError = 10103;
    public static final int realNameError = 10104;
    public static final int ageLimitError = 10106;
    public static final int playTimeError = 10107;
    public static final int serverBusyError = 20000;
    public static final int maintenanceError = 20001;
    public static final int versionError = 20002;
    public static final int channelError = 20003;
    public static final int payFailedCode = 30000;
    public static final int payPendingCode = 30001;
    public static final int payCancelCode = 30005;
    public static final int orderNotFoundCode = 30010;
    public static final int refundCode = 30011;
    public static final int couponError = 30012;
    public static final int giftError = 30020;
}
