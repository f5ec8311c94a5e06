/*
 * Stand-in backend (see Backend): the mix init (JOY_INIT_URL) and the AF init (/android/init/index).
 * The mix auth (JOY_AUTH_URL, the same path with action getToken) is answered by AccountApi, the mix
 * role report (JOY_ROLE_LOGIN_URL, action roleReport) by GameApi.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public final class InitApi {
    /** The AF init config it hands out; a test may change it before init. */
    public static final JSONObject AF_CONFIG = new JSONObject();
    /** The mix init config it hands out; a test may change it before init. */
    public static final JSONObject JOY_CONFIG = new JSONObject();
    /** When a test sets it, the AF init answers this error code instead of its config. */
    public static int afInitError;
    /** When a test sets it, the AF init config carries it as clientATAuthKey (the one-key sign-in key). */
    public static String oneKeyAuthKey;

    static {
        try {
            AF_CONFIG.put("enableProtocol", 1).put("floatButton", 1).put("autoLogin", 1).put("enableCertification", 0)
                    .put("enableNotice", 0).put("underAgeLogin", 1).put("serviceQQ", "100000000").put("servicePhone", "000-00000000");
            JOY_CONFIG.put("underAgeLogin", 1).put("isHoliday", 0).put("enableScreenshotShare", 0).put("enableAndroidReview", 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private InitApi() {
    }

    static void install() {
        Backend.route("/sdk/index", InitApi::joy);
        Backend.route("/android/init/index", request -> {
            if (!Backend.signedAscending(request)) return Backend.answer(1001, "signature error", null);
            if (afInitError != 0) return Backend.answer(afInitError, "init refused", null);
            JSONObject config = new JSONObject(AF_CONFIG.toString());
            if (oneKeyAuthKey != null) config.put("clientATAuthKey", encryptForDomain(oneKeyAuthKey, request.host));
            return Backend.answer(0, "ok", config);
        });
    }

    /** Sent encrypted: DES/CBC/PKCS5 (IV 1..8), Base64, keyed with the first 8 characters of the api domain. */
    private static String encryptForDomain(String text, String host) throws Exception {
        String domain = (host.contains("-qa.") ? "qa." : "on.") + "gamevendor.example";
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(domain.substring(0, 8).getBytes(StandardCharsets.UTF_8), "DES"),
                new IvParameterSpec(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String joy(Backend.Request request) throws Exception {
        if ("getToken".equals(request.param("action"))) return AccountApi.getToken(request);
        if ("roleReport".equals(request.param("action"))) return GameApi.roleReport(request);
        if (!Backend.signedInOrder(request, "appID", "channelID", "subChannelID")) return Backend.mixAnswer(1001, "signature error", null);
        return Backend.mixAnswer(0, null, new JSONObject(JOY_CONFIG.toString()));
    }
}
