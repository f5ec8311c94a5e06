/*
 * Maps integer plugin types to class names and to live plugin instances created by reflection.
 * loadPluginConfig fills the name map from an XML asset, adds defaults for the user, pay and
 * addiction types, and loads the log-track type at once. loadAllPlugins then instantiates every
 * named type and initialises the plugin facades, which read their instances back through
 * getPlugin. The names must therefore be loaded before loadAllPlugins, which does nothing on an
 * empty name map. The instance is a lazily created singleton with no locking.
 */
package com.melsalia.mixsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.constants.JoyStatus;
import com.melsalia.mixsdk.listener.IAddiction;
import com.melsalia.mixsdk.listener.ILogTrack;
import com.melsalia.mixsdk.listener.IPay;
import com.melsalia.mixsdk.listener.IPlugin;
import com.melsalia.mixsdk.listener.IUser;
import com.melsalia.mixsdk.plugin.JoyAddiction;
import com.melsalia.mixsdk.plugin.JoyPay;
import com.melsalia.mixsdk.plugin.JoyShare;
import com.melsalia.mixsdk.plugin.JoyUpdate;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.melsalia.mixsdk.utils.JoyTools;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 插件管理类
 *
 */
public class PluginManager {

    private static PluginManager instance;

    /**
     * Asset name passed to JoyTools.getAssetConfigs.
     */
    private static final String PLUGIN_CONFIG_FILE = "joy_plugin_config.xml";

    /**
     * Set only when the XML was parsed without an exception; adding defaults does not set it.
     */
    private boolean loaded = false;
    /**
     * Plugin type to fully qualified class name; plugins holds the instances built from it, at
     * most one per type.
     */
    private Map<Integer, String> pluginNames = new HashMap<>();
    private Map<Integer, IPlugin> plugins = new HashMap<>();

    private PluginManager() {}

    public static PluginManager getInstance() {
        if (null == instance) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * 设置默认插件
     */
    private void registerDefaults() {
        // Each default is added only when the config did not name that type, so configured classes
        // take precedence.
        if (!pluginNames.containsKey(IUser.PLUGIN_TYPE)) {
            pluginNames.put(IUser.PLUGIN_TYPE, IUser.DEFAULT_PLUGIN);
        }

        if (!pluginNames.containsKey(IPay.PLUGIN_TYPE)) {
            pluginNames.put(IPay.PLUGIN_TYPE, IPay.DEFAULT_PLUGIN);
        }

        if (!pluginNames.containsKey(IAddiction.PLUGIN_TYPE)) {
            pluginNames.put(IAddiction.PLUGIN_TYPE, IAddiction.DEFAULT_PLUGIN);
        }
    }

    /**
     * Does nothing when no names are known, when the key has no configured name, or when the key
     * already has an instance, so repeated calls create no duplicates. The class needs a
     * constructor taking one Activity, which receives the SDK context; any failure is printed and
     * leaves the type without an instance.
     */
    public void loadPlugin(int key, String value) {
        if(null == pluginNames || pluginNames.isEmpty()) return;
        try {
            if (!pluginNames.containsKey(key) || plugins.containsKey(key)) return;
            IPlugin plugin = (IPlugin) Class.forName(value).getDeclaredConstructor(Activity.class).newInstance(JoySDK.getInstance().getContext());
            plugins.put(key, plugin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasPlugin(int key) {
        return (null != plugins) && (!plugins.isEmpty()) && (plugins.containsKey(key));
    }

    public IPlugin getPlugin(int key) {
        if (hasPlugin(key)) {
            return plugins.get(key);
        }
        return null;
    }

    /**
     * 读取插件的配置信息
     */
    public void loadPluginConfig(Context context) {
        String config = JoyTools.getAssetConfigs(context, PLUGIN_CONFIG_FILE);
        // Parsing is skipped when the asset is missing or the SDK has already initialised;
        // defaults are still applied below.
        if (config != null && !JoyStatus.getInstance().hasInitialized()) {
            try {
                XmlPullParser xpp = Xml.newPullParser();
                xpp.setInput(new StringReader(config));
                int eventType = xpp.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String tagName = xpp.getName();
                        if ("plugin".equalsIgnoreCase(tagName)) {
                            // Takes the second attribute of each plugin tag as the numeric type
                            // and the first as the class name, by position rather than name; e.g.
                            // <plugin name="a.B" type="2"/> maps 2 to a.B. A later tag with the
                            // same type overwrites the earlier one. A non-numeric type throws,
                            // ending the parse with earlier entries kept and loaded left false.
                            pluginNames.put(Integer.parseInt(xpp.getAttributeValue(1)), xpp.getAttributeValue(0));
                        }
                    }
                    eventType = xpp.next();
                }

                this.loaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        registerDefaults();
        // 类型10的插件在此处提前加载
        loadPlugin(ILogTrack.PLUGIN_TYPE, pluginNames.get(ILogTrack.PLUGIN_TYPE));
    }

    public String getPluginName(int key) {
        if (hasPlugin(key)) {
            // Returns the runtime class name of the loaded instance, or "" when the type has none.
            return plugins.get(key).getClass().getCanonicalName();
        }

        return "";
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAllPlugins() {
        if(null == pluginNames || pluginNames.isEmpty()) return;

        for (Map.Entry<Integer, String> entry : pluginNames.entrySet()) {
            loadPlugin(entry.getKey(), entry.getValue());
        }

        // Runs after the loop so each facade finds the instances just created.
        JoyUser.getInstance().init();
        JoyPay.getInstance().init();
        JoyAddiction.getInstance().init();
        JoyShare.getInstance().init();
        JoyUpdate.getInstance().init();
    }

    /**
     * 获取插件集合
     */
    public Map<Integer, IPlugin> getPlugins(){
        // Returns the live map, not a copy, and null rather than an empty map.
        if((null != plugins) && (!plugins.isEmpty())) {
            return plugins;
        }
        return null;
    }
}
