/*
 * Builds a registry of optional modules from an XML asset. loadModules walks every module element,
 * instantiates the class named in its name attribute through a no-argument constructor, and stores
 * it under the integer in its type attribute. Other code then asks the shared instance whether a
 * type is present and fetches the module by that key. The map starts empty and this class fills it
 * only in loadModules, so that call must come before any lookup.
 */
package com.melsalia.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.melsalia.utils.LogUtil;
import com.melsalia.utils.Util;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ModuleManager {
    public static ModuleManager instance;
    /**
     * Keyed by the type attribute. A later module element with the same type replaces the earlier
     * entry.
     */
    public Map<Integer, IModule> modules = new HashMap<>();
    public static final String CONFIG_FILE = "aofei_module_config.xml";

    public static ModuleManager instance() {
        if (instance == null) {
            instance = new ModuleManager();
        }

        return instance;
    }

    /**
     * Returns the registered module's canonical class name, or an empty string when no module has
     * that type.
     */
    public String getModuleName(int moduleType) {
        if (hasModule(moduleType)) {
            return modules.get(moduleType).getClass().getCanonicalName();
        }

        return "";
    }

    /**
     * Returns null instead of an empty map when nothing is loaded, so callers must check for null.
     * Otherwise it returns the live map itself.
     */
    public Map<Integer, IModule> getModules() {
        if (modules == null || modules.isEmpty()) {
            return null;
        }

        return modules;
    }

    public void loadModules(Context context) {
        String xml = Util.readAssetText(context, CONFIG_FILE);

        // Null or empty config text leaves the registry unchanged and skips the logging loop.
        if (TextUtils.isEmpty(xml)) {
            return;
        }

        try {
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(new StringReader(xml));
            int eventType = xmlParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = xmlParser.getName();

                    if ("module".equalsIgnoreCase(name)) {
                        // -1 marks a missing type attribute. An element without either a type or a
                        // loadable class is dropped; for example, type="4" with a class that fails
                        // to load registers nothing.
                        int type = -1;
                        IModule module = null;

                        for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
                            if ("type".equalsIgnoreCase(xmlParser.getAttributeName(i))) {
                                // A non-numeric value throws NumberFormatException into the outer
                                // catch. That stops parsing the rest of the file, but modules
                                // already stored stay.
                                type = Integer.parseInt(xmlParser.getAttributeValue(i));
                            } else if ("name".equalsIgnoreCase(xmlParser.getAttributeName(i))) {
                                try {
                                    Class<?> clazz = Class.forName(xmlParser.getAttributeValue(i));
                                    // Constructing the module runs its constructor right away. A
                                    // class that is not an IModule fails the cast and lands in the
                                    // catch below.
                                    module = (IModule) clazz.getDeclaredConstructor().newInstance();
                                } catch (Exception e) {
                                    // A failure for DeviceSDK is logged at debug level as the
                                    // reporting component being switched off. Any other class
                                    // prints its stack trace and logs a warning.
                                    if ("com.melsalia.module.DeviceSDK".equalsIgnoreCase(xmlParser.getAttributeValue(i))) {
                                        LogUtil.d("ModuleManager", "init", xmlParser.getAttributeValue(i) + " 上报组件不开启！");
                                    } else {
                                        e.printStackTrace();
                                        LogUtil.w("ModuleManager", "init", xmlParser.getAttributeValue(i) + " 组件加载失败，请检查！");
                                    }
                                }
                            }
                        }

                        if (type != -1 && module != null) {
                            modules.put(type, module);
                        }
                    }
                }

                eventType = xmlParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logs every entry in the map, including ones stored by earlier calls, since the map is
        // never cleared here.
        for (Map.Entry<Integer, IModule> entry : modules.entrySet()) {
            LogUtil.d("ModuleManager", "init", "type=" + entry.getKey() + ", name=" + entry.getValue().getClass().getCanonicalName());
        }
    }

    /**
     * Checks for a null map before looking up the key.
     */
    public boolean hasModule(int moduleType) {
        return modules != null && !modules.isEmpty() && modules.containsKey(moduleType);
    }

    public IModule getOneModuleInstance(int moduleType) {
        if (hasModule(moduleType)) {
            return modules.get(moduleType);
        }

        return null;
    }
}
