/*
 * Singleton facade over two optional plugins, one for sharing and QR codes and one for sharing to
 * a channel, both fetched from PluginManager in init without a proxy. Every call first checks
 * support and logs instead of failing when unsupported. Calls made before init, or without the
 * plugin, therefore do nothing.
 */
package com.melsalia.mixsdk.plugin;

import com.melsalia.mixsdk.listener.IShare;
import com.melsalia.mixsdk.listener.IShareChannel;
import com.melsalia.mixsdk.manager.PluginManager;
import com.melsalia.mixsdk.model.ShareParams;
import com.melsalia.mixsdk.utils.LogUtil;

/**
 * Joy SDK 分享实现类
 */
public class JoyShare {

    private static JoyShare instance;

    private IShare sharePlugin;
    private IShareChannel shareChannelPlugin;

    /**
     * 私有构造方法
     */
    private JoyShare() {
    }

    /**
     * 获取JoyShare类的实例
     * @return JoyShare类的实例
     */
    public static JoyShare getInstance() {
        if (null == instance) {
            instance = new JoyShare();
        }
        return instance;
    }

    /**
     * 获取二维码
     */
    public String getQrcode() {
        // Returns null when sharing is unsupported.
        if(isSupport("getQrcode")) {
            return sharePlugin.getQrcode();
        } else {
            LogUtil.e(JoyShare.class.getSimpleName(), "getQrcode", "return null");
            return null;
        }
    }

    /**
     * 插件初始化<br>
     */
    public void init() {
        sharePlugin = (IShare) PluginManager.getInstance().getPlugin(IShare.PLUGIN_TYPE);
        // Either field may be null when no plugin of that type was loaded.
        shareChannelPlugin = (IShareChannel) PluginManager.getInstance().getPlugin(IShareChannel.PLUGIN_TYPE);
    }

    /**
     * 插件中方法是否存在（建议调用前，先判断方法methodName是否支持）<br>
     */
    public boolean isSupport(String methodName) {
        // Sharing needs both a loaded plugin and at least one enabled share type from ShareParams;
        // the plugin then decides per method name. Both branches log at error level.
        if((sharePlugin != null) && (ShareParams.hasShareType())) {
            LogUtil.e(JoyShare.class.getSimpleName(), "isSupport", "supported."+methodName);
            return sharePlugin.isSupportMethod(methodName);
        } else {
            LogUtil.e(JoyShare.class.getSimpleName(), "isSupport", "not supported."+methodName);
            return false;
        }
    }

    public boolean isSupportChannel(String methodName) {
        // Channel sharing checks only the plugin, not the enabled share types.
        if(shareChannelPlugin != null) {
            return shareChannelPlugin.isSupportMethod(methodName);
        } else {
            return false;
        }
    }

    /**
     * 调用分享
     */
    public void share(ShareParams shareParams) {
        if(isSupport("share")) {
            sharePlugin.share(shareParams);
        } else {
            LogUtil.e(JoyShare.class.getSimpleName(), "share", "plugin not supported.");
        }
    }

    /**
     * 分享渠道
     */
    public void share2Channel(ShareParams shareParams) {
        if(isSupportChannel("share2Channel")) {
            shareChannelPlugin.share2Channel(shareParams);
        } else {
            LogUtil.e(JoyShare.class.getSimpleName(), "share2Channel", "plugin not supported.");
        }
    }
}
