/*
 * Public tracking entry points: initialisation with the application and config, saving single
 * events, posting with extra parameters, optionally to an explicit URL, and registering a result
 * listener.
 */
package com.melsalia.track.listener;

import android.app.Application;

import com.melsalia.track.bean.AppendParams;
import com.melsalia.track.bean.TrackParams;
import com.melsalia.track.config.InitConfig;

public interface TrackApi {

    public void init(Application application, InitConfig initConfig);

    public void post(AppendParams appendParams);

    public void postByUrl(String url, AppendParams appendParams);

    public void save(TrackParams params);

    public void setSDKListener(ISDKListener listener);

}
