package com.melsalia.mixsdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The developer config (joy_developer_config.properties), key to value, as JoyTools read it. Keys
 * are case-sensitive and values are kept as text; the typed getters parse them on each call.
 */
public class JoySDKParams {

    /**
     * Key of the game name handed to AFSDK and to tracking.
     */
    private static final String KEY_GAME_NAME = "gameName";

    /**
     * Key of the screen orientation; the value "landscape" means horizontal, as
     * JoyUserMigrateActivity reads it too.
     */
    private static final String KEY_ORIENTATION = "isHorizontal";

    private Map<String, String> configs;

    /**
     * The map is copied; a null map gives empty params.
     */
    public JoySDKParams(Map<String, String> configs) {
        this.configs = new HashMap<>();
        if (configs != null) {
            this.configs.putAll(configs);
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    /**
     * Null when the key is absent.
     */
    public String getString(String key) {
        return configs.get(key);
    }

    /**
     * 0 when the key is absent or its value is not a whole number, e.g. " 12 " gives 12 and "1.5"
     * gives 0.
     */
    public int getInt(String key) {
        String value = getString(key);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Null when the key is absent, so callers choose their own default. Only "true" (any case)
     * gives true.
     */
    public Boolean getBoolean(String key) {
        String value = getString(key);
        if (value == null) {
            return null;
        }
        return Boolean.valueOf(value.trim());
    }

    /**
     * Null when the config has no gameName.
     */
    public String getGameName() {
        return getString(KEY_GAME_NAME);
    }

    /**
     * True only when isHorizontal is "landscape" (any case); absent or anything else is portrait.
     */
    public boolean isHorizontal() {
        String value = getString(KEY_ORIENTATION);
        return value != null && "landscape".equalsIgnoreCase(value.trim());
    }
}
