/*
 * Stand-in backend (see Backend): one-key phone login (a carrier token, resolved through the
 * Carrier stand-in) and TapTap login (an access token, resolved through the TapTapServer
 * stand-in) with phone binding, over AccountApi's accounts.
 */
package standin;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class QuickLoginApi {
    /** The AF uid bound to each TapTap unionid. */
    private static final Map<String, String> TAP_BINDINGS = new ConcurrentHashMap<>();
    /** TapTap users signed in here and not bound yet: a bind is taken only for them. */
    private static final Set<String> TAP_UNBOUND = ConcurrentHashMap.newKeySet();

    private QuickLoginApi() {
    }

    /** Binds a TapTap user to an account, as if bound earlier. */
    public static void bind(String unionid, AccountApi.Account account) {
        TAP_BINDINGS.put(unionid, account.uid);
    }

    static void install() {
        Backend.route("/android/login/quickPhone", AccountApi.signed(QuickLoginApi::quickPhone));
        Backend.route("/android/login/taptap", AccountApi.signed(QuickLoginApi::taptap));
        Backend.route("/android/login/bindTaptap", AccountApi.signed(QuickLoginApi::bindTaptap));
    }

    /** Logs in the owner of the phone number the token stands for; the first login makes the account. */
    private static String quickPhone(Backend.Request request) throws Exception {
        String phone = Carrier.numberOf(request.param("token"));
        if (phone == null) return Backend.answer(10040, "一键登录失败，请使用其他方式登录。", null);
        AccountApi.Account account = AccountApi.find(phone);
        return AccountApi.loggedIn(account == null ? AccountApi.create(phone, phone) : account);
    }

    /** Bound: the account logs in (isBind 1, userInfo). Unbound: isBind 0 and the unionid to bind. */
    private static String taptap(Backend.Request request) throws Exception {
        if (!TapTapServer.CLIENT_ID.equals(request.param("clientID")) || !TapTapServer.FACTORY_ID.equals(request.param("factoryID"))) {
            return Backend.answer(10052, "TapTap参数错误。", null);
        }
        String[] profile = TapTapServer.profileOf(request.param("token"), request.param("macKey"));
        if (profile == null) return Backend.answer(10050, "TapTap授权失败，请重试。", null);
        String uid = TAP_BINDINGS.get(profile[1]);
        if (uid == null) {
            TAP_UNBOUND.add(profile[1]);
            return Backend.answer(0, "ok", new JSONObject().put("isBind", 0).put("unionid", profile[1]));
        }
        JSONObject userInfo = new JSONObject(AccountApi.loggedIn(AccountApi.ACCOUNTS.get(uid))).getJSONObject("data");
        return Backend.answer(0, "登录成功", new JSONObject().put("isBind", 1).put("userInfo", userInfo));
    }

    /** Binds the TapTap user to the phone's account (made if new) with the code sent to the phone, and logs it in. */
    private static String bindTaptap(Backend.Request request) throws Exception {
        if (!TapTapServer.FACTORY_ID.equals(request.param("factoryID"))) return Backend.answer(10052, "TapTap参数错误。", null);
        String unionid = request.param("unionid");
        if (!TAP_UNBOUND.contains(unionid)) return Backend.answer(10051, "TapTap授权已失效，请重新登录。", null);
        String phone = request.param("username");
        if (!AccountApi.useCode(phone, request.param("captcha"))) return Backend.answer(10011, "验证码错误或已过期。", null);
        AccountApi.Account account = AccountApi.find(phone);
        if (account == null) account = AccountApi.create(phone, phone);
        TAP_BINDINGS.put(unionid, account.uid);
        TAP_UNBOUND.remove(unionid);
        return AccountApi.loggedIn(account);
    }
}
