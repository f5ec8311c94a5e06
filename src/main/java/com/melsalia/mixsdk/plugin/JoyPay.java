/*
 * Singleton facade for payment: init wraps the pay plugin from PluginManager in a PayHandler
 * dynamic proxy. pay checks SDK state, parameters and network before handing the request to that
 * proxy. Failures are reported through JoySDK.onResult with CODE_PAY_FAIL rather than thrown.
 */
package com.melsalia.mixsdk.plugin;

import com.melsalia.mixsdk.JoyCode;
import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.constants.JoyStatus;
import com.melsalia.mixsdk.listener.IPay;
import com.melsalia.mixsdk.manager.PluginManager;
import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.proxy.PayHandler;
import com.melsalia.mixsdk.utils.JoyTools;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Joy SDK 支付实现类
 */
public class JoyPay {
	private static JoyPay instance;
	private IPay pay;
	/**
	 * 私有构造方法
	 */
	private JoyPay() {}
	/**
	 * 获取JoyPay类的实例。
	 * 
	 * @return JoyPay类的实例
	 */
	public static JoyPay getInstance() {
		if (null == instance) {
			instance = new JoyPay();
		}
		return instance;
	}
	/**
	 * 插件初始化<br>
	 * 其中，pay 是通过PluginManager的getPlugin方法获取的IPay实例。 
	 */
	public void init() {
		IPay plugin = (IPay) PluginManager.getInstance().getPlugin(IPay.PLUGIN_TYPE);
		
		InvocationHandler handler = new PayHandler(plugin);
		// The cast needs IPay among the interfaces declared by the plugin's own class, since the
		// proxy implements only those.
		pay = (IPay)Proxy.newProxyInstance(plugin.getClass().getClassLoader(), plugin.getClass().getInterfaces(), handler);
	}
	/**
	 * 插件中方法是否存在（建议调用前，先判断方法methodName是否支持）<br>
	 * 
	 * 其中，pay 是通过PluginManager的getPlugin方法获取的IPay实例。 
	 */
    public boolean isSupport(String methodName) {
        if(null == pay) return false;

        return pay.isSupportMethod(methodName);
    }

	/**
	 * 支付<br>
	 * 其中，pay 是通过PluginManager的getPlugin方法获取的IPay实例。 
	 * @param params pay参数类的实例，由外部创建
	 */
	public void pay(PayParams params) {
        // The checks run in this order, and the first failing one sends its message and stops; a
        // null params on an uninitialised SDK therefore reports the init error.
        if (!JoyStatus.getInstance().hasInitialized()) {
            JoySDK.getInstance().onResult(JoyCode.CODE_PAY_FAIL, Constants.INIT_CHANNEL_UNDONE);
            return;
        }

        if (null == params) {
            JoySDK.getInstance().onResult(JoyCode.CODE_PAY_FAIL, Constants.PAY_PARAM_NULL);
            return;
        }

        if (!JoyTools.isNetworkAvailable(JoySDK.getInstance().getContext())) {
            JoySDK.getInstance().onResult(JoyCode.CODE_PAY_FAIL, Constants.NET_UNAVAILABLE);
            return;
        }

        // A fresh id is stored in the shared Constants field before each payment, so code reading
        // it later sees the id of the most recent pay call.
        Constants.payUniqueID = JoyTools.buildEventUniqueID();
		// Requires init to have run, since pay is assigned only there.
		pay.pay(params);
	}
	
}
