/*
 * Singleton facade for the anti-addiction plugin: init fetches the addiction plugin from
 * PluginManager and wraps it in a dynamic proxy with AddictionHandler, and every later call goes
 * through that proxy. init must run after the plugins are loaded and before the reporting methods
 * are used.
 */
package com.melsalia.mixsdk.plugin;

import com.melsalia.mixsdk.listener.IAddiction;
import com.melsalia.mixsdk.manager.PluginManager;
import com.melsalia.mixsdk.model.BehaviorParams;
import com.melsalia.mixsdk.proxy.AddictionHandler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Joy SDK 防沉迷实现类
 */
public class JoyAddiction {
	private static JoyAddiction instance;
	private IAddiction addiction;
	/**
	 * 私有构造方法
	 */
	private JoyAddiction() {}
	/**
	 * 获取JoyAddiction类的实例。
	 * 
	 * @return JoyAddiction类的实例
	 */
	public static JoyAddiction getInstance() {
		if (null == instance) {
			instance = new JoyAddiction();
		}
		return instance;
	}
	/**
	 * 插件初始化<br>
	 * 其中，addiction 是通过PluginManager的getPlugin方法获取的IAddiction实例。 
	 */
	public void init() {
		IAddiction plugin = (IAddiction) PluginManager.getInstance().getPlugin(IAddiction.PLUGIN_TYPE);
		
		InvocationHandler handler = new AddictionHandler(plugin);
		// The proxy implements only the interfaces declared directly by the plugin's own class, so
		// the cast holds only if that class lists IAddiction itself.
		addiction = (IAddiction)Proxy.newProxyInstance(plugin.getClass().getClassLoader(), plugin.getClass().getInterfaces(), handler);
	}
	/**
	 * 插件中方法是否存在（建议调用前，先判断方法methodName是否支持）<br>
	 * 
	 * 其中，addiction 是通过PluginManager的getPlugin方法获取的IAddiction实例。 
	 */
	
    public boolean isSupport(String methodName) {
        // Before init there is no proxy, so support is reported as false.
        if(null == addiction) return false;

        return addiction.isSupportMethod(methodName);
    }

	/**
	 * 进行在线时长心跳，返回是否可用。
	 * 其中，addiction 是通过PluginManager的getPlugin方法获取的IAddiction实例。 
	 * @param userID 支持沉迷渠道的用户id
	 * @param token 支持沉迷渠道的登录token
	 * @return 是否提交成功
	 */
	public boolean pushOnlineTime(String userID, String token) {
		// Relies on init having assigned the proxy.
		return addiction.pushOnlineTime(userID, token);
	}

	public void reportBehavior(BehaviorParams params) {
		addiction.reportBehavior(params);
	}
}
