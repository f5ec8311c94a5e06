/*
 * Exposes the tracking API as a lazily created singleton. The first getInstance call wraps the
 * TrackSDKImpl singleton in a dynamic proxy. The proxy implements that class's directly declared
 * interfaces and routes calls through InvocationForwarder. Every public method forwards to the
 * proxy unchanged, so the listener, init, save and post behaviour all comes from TrackSDKImpl.
 */
package com.melsalia.track;

import android.app.Application;

import com.melsalia.track.bean.AppendParams;
import com.melsalia.track.bean.TrackParams;
import com.melsalia.track.config.InitConfig;
import com.melsalia.track.listener.ISDKListener;
import com.melsalia.track.listener.TrackApi;
import com.melsalia.track.proxy.InvocationForwarder;

import java.lang.reflect.Proxy;

/**
 * 代理通知
 */
public class TrackSDK {

    private static TrackSDK INSTANCE;
    private static TrackApi implInstance;

    public static TrackSDK getInstance() {
        if(INSTANCE == null){
            // INSTANCE and implInstance are created in the same branch, so the proxy exists
            // whenever getInstance has returned.
            INSTANCE = new TrackSDK();
            //获取 InvocationHandler
            TrackSDKImpl instance = TrackSDKImpl.getInstance();
            InvocationForwarder invocationForwarder = new InvocationForwarder(instance);
            //生成代理类
            implInstance = (TrackApi) Proxy.newProxyInstance (
                    instance.getClass().getClassLoader(),
                    instance.getClass().getInterfaces (),
                    invocationForwarder);
        }
        return INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance, and obtaining one is what
     * builds the proxy.
     */
    private TrackSDK() {}


    public void setSDKListener(ISDKListener listener){
        implInstance.setSDKListener(listener);
    }

    public void init(Application application, InitConfig initConfig){
        implInstance.init(application, initConfig);
    }
    public void save(TrackParams logParams){
        implInstance.save(logParams);
    }
    public void post(AppendParams appendParams){
        implInstance.post(appendParams);
    }
    public void postByUrl(String url, AppendParams appendParams){
        implInstance.postByUrl(url, appendParams);
    }


}
