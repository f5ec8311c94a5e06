package com.melsalia.mixsdk.verify;

/**
 * Result of the mix auth (JoyApiManager.getToken). success is set only when the server accepted
 * the login, so the other fields are meaningful only then.
 */
public class JoyToken {
    private int code;
    private String errorMsg;
    private String extend;
    private boolean isAdult;
    private String sdkUserId;
    private boolean success;
    /**
     * Server time of the auth in epoch seconds, 10 digits; 0 when the server sent none.
     */
    private long timestamp;
    private String token;
    private int userId;
    private String userName;

    public JoyToken() {
    }

    /**
     * A failed token: errorMsg is what the game sees unless the server answer replaces it.
     */
    public JoyToken(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getExtend() {
        return extend;
    }

    public boolean getIsAdult() {
        return isAdult;
    }

    public String getSdkUserId() {
        return sdkUserId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setIsAdult(boolean isAdult) {
        this.isAdult = isAdult;
    }

    public void setSdkUserId(String sdkUserId) {
        this.sdkUserId = sdkUserId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Written to logcat and into the tracked login event, so the token itself is left out; only
     * whether one is present shows.
     */
    @Override
    public String toString() {
        return "JoyToken{success=" + success
                + ", code=" + code
                + ", errorMsg=" + errorMsg
                + ", sdkUserId=" + sdkUserId
                + ", userId=" + userId
                + ", userName=" + userName
                + ", isAdult=" + isAdult
                + ", hasToken=" + (token != null && !token.isEmpty())
                + ", timestamp=" + timestamp
                + ", extend=" + extend
                + "}";
    }
}
