/*
 * Stand-in for the carrier side of the one-key phone sign-in (not rebuilt): the number of this
 * device's SIM, the tokens the sign-in SDK gets for it, and the look-up the game's backend makes
 * with such a token. A token stands for the number it was issued for and is good once.
 */
package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Carrier {
    /** The SIM's number; a test may change it (empty: no SIM, the carrier issues no token). */
    public static String phoneNumber = "13800138000";
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private Carrier() {
    }

    /** A token for the SIM's number, or null when there is none. */
    public static String issueToken() {
        if (phoneNumber.isEmpty()) return null;
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, phoneNumber);
        return token;
    }

    /** The number a token stands for (the token is used up), or null for an unknown one. */
    public static String numberOf(String token) {
        return TOKENS.remove(token);
    }
}
