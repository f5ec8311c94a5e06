/*
 * Plugin contract for anti-addiction handling, registered as plugin type 8 with
 * SimpleDefaultAddiction as the default implementation.
 */
package com.melsalia.mixsdk.listener;

import com.melsalia.mixsdk.impl.SimpleDefaultAddiction;
import com.melsalia.mixsdk.model.BehaviorParams;

public interface IAddiction extends IPlugin {
    public static final int PLUGIN_TYPE = 8;
    public static final String DEFAULT_PLUGIN = SimpleDefaultAddiction.class.getCanonicalName();

    boolean pushOnlineTime(String userID, String token);

    void reportBehavior(BehaviorParams behaviorParams);
}
