package com.melsalia.module;

import android.app.Activity;

import com.melsalia.listener.TapLoginListener;
import com.melsalia.model.TapShareEntity;

/**
 * TYPE 4 module. share returns an int result code instead of a toast-only outcome, so callers can
 * branch on failures.
 */
public interface ITapTap extends IModule {
    int TYPE = 4;

    /**
     * 打开TapTap评论
     *
     * @param activity 活动容器
     * @param appID    游戏标识
     */
    void comment(Activity activity, String appID);

    /**
     * TapTap分享
     *
     * @param activity 活动容器
     * @param entity   分享实体
     */
    int share(Activity activity, TapShareEntity entity);

    /**
     * TapTap更新游戏
     *
     * @param activity 活动容器
     */
    void update(Activity activity);

    /**
     * TapTap登录
     *
     * @param activity 活动容器
     * @param listener 登录回调监听器
     */
    void login(Activity activity, TapLoginListener listener);
}
