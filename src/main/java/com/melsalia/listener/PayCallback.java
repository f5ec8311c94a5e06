package com.melsalia.listener;

/**
 * Pay result for the game. Exactly one of the three is called for each pay request.
 */
public interface PayCallback {

    /**
     * 支付成功, message is the order number
     */
    void onSuccess(String message);

    /**
     * 支付失败
     */
    void onError(String errorMsg);

    /**
     * 支付取消
     */
    void onCancle();
}
