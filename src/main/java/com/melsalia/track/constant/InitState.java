package com.melsalia.track.constant;

/**
 * Start-up moves from Initializing to either InitializationFailure or Initialized.
 */
public enum InitState {
	Uninitialized, // 未初始化
	Initializing, // 初始化中
	InitializationFailure, // 初始化失败
	Initialized; // 初始化完成
}
