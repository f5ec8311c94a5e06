/*
 * Integer result codes for SDK outcomes. The tens digit groups init (0), local save (1) and server
 * post (2), and the units digit marks fail (1) or success (2).
 */
package com.melsalia.track.constant;

public class TrackCode {

	public static final int CODE_INIT_FAIL = 101;// 初始化失败
	public static final int CODE_INIT_SUCCESS = 102;// 初始化成功
	public static final int CODE_SAVE_FAIL = 111;// 保存到本地失败
	public static final int CODE_SAVE_SUCCESS = 112;// 保存到本地成功
	public static final int CODE_POST_FAIL = 121;// 向服务器发送请求失败
	public static final int CODE_POST_SUCCESS = 122;// 向服务器发送请求成功
	
}
