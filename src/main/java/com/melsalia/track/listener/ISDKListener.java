/*
 * Callback receiving a numeric result code and a message.
 */
package com.melsalia.track.listener;

public interface ISDKListener {

    public void onResult(int code, String message);

}
