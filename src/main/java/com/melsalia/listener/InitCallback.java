package com.melsalia.listener;

/**
 * Init result for the game.
 */
public interface InitCallback {

    /**
     * 初始化成功
     */
    void onSuccess();

    /**
     * 初始化失败
     */
    void onError(String errorMsg);
}
