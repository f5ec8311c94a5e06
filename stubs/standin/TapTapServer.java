/*
 * Stand-in for TapTap's side of the TapTap sign-in (not rebuilt): the game's TapTap ids, the
 * TapTap user signed in on this device, the access tokens the sign-in SDK gets for that user, and
 * the profile look-up the game's backend makes with a token and its mac key.
 */
package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class TapTapServer {
    /** The game's TapTap client and its factory id (the manifest's TapTap_Client_Id, TapTap_Client_Token, TapTap_Factory_Id). */
    public static final String CLIENT_ID = "lordtapclient01";
    public static final String CLIENT_TOKEN = "lordtaptoken01";
    public static final String FACTORY_ID = "lordtapfactory01";
    /** The TapTap user on this device; a test may change them. */
    public static String openid = "tap-openid-1";
    public static String unionid = "tap-unionid-1";
    private static final Map<String, String[]> TOKENS = new ConcurrentHashMap<>();

    private TapTapServer() {
    }

    /** A new access token for the user: {access token, mac key}. */
    public static String[] authorize() {
        String[] token = {UUID.randomUUID().toString(), UUID.randomUUID().toString().substring(0, 8)};
        TOKENS.put(token[0], new String[]{token[1], openid, unionid});
        return token;
    }

    /** {openid, unionid} of the user a token was given to, or null when token or mac key is unknown. */
    public static String[] profileOf(String accessToken, String macKey) {
        String[] entry = TOKENS.get(accessToken);
        return entry == null || !entry[0].equals(macKey) ? null : new String[]{entry[1], entry[2]};
    }
}
