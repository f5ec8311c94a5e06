/*
 * Stand-in backend (see Backend): the apps it knows, by app id, with their keys (the same as in
 * the game's joy_developer_config.properties).
 */
package standin;

import java.util.HashMap;
import java.util.Map;

final class Apps {
    /** Mix side: JOY_APPID -> JOY_APPKEY. */
    static final Map<String, String> JOY_KEYS = new HashMap<>();
    /** AF side: AoFei_AppID -> AoFei_AppKEY. */
    static final Map<String, String> AF_KEYS = new HashMap<>();

    static {
        JOY_KEYS.put("23030201", "joy1001key7c3e");
        AF_KEYS.put("20240601", "af20240601keyd81b");
    }

    private Apps() {
    }
}
