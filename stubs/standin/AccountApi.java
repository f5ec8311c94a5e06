/*
 * Stand-in backend (see Backend): the AF accounts (login code, phone and password login, red dot)
 * and the mix auth (JOY_AUTH_URL, action getToken), over one in-memory account store; token login,
 * the risk-control code and the password reset by phone code work on the same store.
 */
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class AccountApi {

    /** One AF account. */
    public static final class Account {
        public final String uid;
        public String username;
        public String phone;
        /** MD5 of the password, as the client sends it; null while the account has none. */
        public String passwordMd5;
        /** The access token of the last login. */
        public String token;
        public boolean adult = true;
        /** Real-name verified; a login of an account that is not asks the SDK for the real-name page and is not known as adult. */
        public boolean certified = true;
        /** Unread news: the float button's red dot. */
        public boolean news;
        /** Risk control: each login needs a code sent to the bound phone (a test's own call sets it). */
        public boolean verify;

        Account(String uid) {
            this.uid = uid;
        }
    }

    /** The path of each signed AF request it received, in order (a test may read it). */
    public static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());
    /** Accounts by uid. */
    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    /** The last code sent to each phone. */
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** The mix user id of each AF uid, given at its first auth. */
    static final Map<String, Integer> JOY_UIDS = new ConcurrentHashMap<>();
    /** The token of each mix user's last auth, by username. */
    static final Map<String, String> JOY_TOKENS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_UID = new AtomicInteger(100001);
    private static final AtomicInteger NEXT_JOY_UID = new AtomicInteger(500001);
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void install() {
        Backend.route("/android/login/phoneCode", signed(AccountApi::sendLoginCode));
        Backend.route("/android/login/phone", signed(AccountApi::phoneLogin));
        Backend.route("/android/login/afuser", signed(AccountApi::passwordLogin));
        Backend.route("/android/dot/index", signed(AccountApi::redDot));
        Backend.route("/android/login/token", signed(AccountApi::tokenLogin));
        Backend.route("/android/riskcontrol/phoneCode", signed(AccountApi::sendRiskCode));
        Backend.route("/android/password/phoneRetrieveCode", signed(AccountApi::sendRetrieveCode));
        Backend.route("/android/password/phoneRetrieve", signed(AccountApi::retrieve));
    }

    /** The code last sent to this phone, as the player reads it from the SMS; null if none. */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    /** An account with a password, as if registered earlier. */
    public static Account addAccount(String username, String phone, String password) throws Exception {
        Account account = create(username, phone);
        account.passwordMd5 = Backend.md5(password);
        return account;
    }

    /** The account with this username or phone, or null. */
    public static Account find(String name) {
        for (Account account : ACCOUNTS.values()) {
            if (name.equals(account.username) || name.equals(account.phone)) return account;
        }
        return null;
    }

    static Account create(String username, String phone) {
        Account account = new Account(String.valueOf(NEXT_UID.getAndIncrement()));
        account.username = username;
        account.phone = phone;
        ACCOUNTS.put(account.uid, account);
        return account;
    }

    /** Answers the AF error 1001 unless the request carries the AF signature. */
    static Backend.Route signed(Backend.Route route) {
        return request -> {
            REQUESTS.add(request.path);
            return Backend.signedAscending(request) ? route.answer(request) : Backend.answer(1001, "signature error", null);
        };
    }

    /** Makes and keeps a new six-digit code for the phone, and prints it (the SMS). */
    static String issueCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, code);
        Backend.log("SMS to " + phone + ": code " + code);
        return code;
    }

    /** True once for the code last sent to the phone. */
    static boolean useCode(String phone, String code) {
        return !code.isEmpty() && CODES.remove(phone, code);
    }

    static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    static String newToken() throws Exception {
        return Backend.md5(RANDOM.nextLong() + ":" + System.nanoTime());
    }

    /** A new access token for the account, and the login answer with it. */
    static String loggedIn(Account account) throws Exception {
        account.token = newToken();
        return Backend.answer(0, "登录成功", new JSONObject().put("uid", account.uid).put("accessToken", account.token)
                .put("username", account.username).put("phone", account.phone == null ? "" : account.phone)
                .put("adult", account.certified && account.adult).put("certification", account.certified).put("timestamp", System.currentTimeMillis() / 1000));
    }

    private static String sendLoginCode(Backend.Request request) throws Exception {
        String phone = request.param("username");
        if (!phone.matches("1[3-9]\\d{9}")) return Backend.answer(10010, "手机号格式错误。", null);
        issueCode(phone);
        return Backend.answer(0, "ok", new JSONObject().put("username", phone).put("phone", mask(phone)));
    }

    /** Logs in with the code sent to the phone; the first login makes the account. */
    private static String phoneLogin(Backend.Request request) throws Exception {
        String phone = request.param("username");
        if (!useCode(phone, request.param("captcha"))) return Backend.answer(10011, "验证码错误或已过期。", null);
        Account account = find(phone);
        return loggedIn(account == null ? create(phone, phone) : account);
    }

    private static String passwordLogin(Backend.Request request) throws Exception {
        Account account = find(request.param("username"));
        if (account == null) return Backend.answer(10020, "该账号不存在。", null);
        if (account.passwordMd5 == null || !account.passwordMd5.equals(request.param("password"))) {
            return Backend.answer(10021, "账号或密码错误。", null);
        }
        return verified(account, request.param("captcha"));
    }

    private static String redDot(Backend.Request request) throws Exception {
        Account account = ACCOUNTS.get(request.param("uid"));
        if (account == null || !request.param("accessToken").equals(account.token)) return Backend.answer(10030, "登录已失效。", null);
        return Backend.answer(0, "ok", new JSONObject().put("isShow", account.news));
    }

    /** The mix auth: checks the AF uid and token in the extension and answers the mix user. */
    static String getToken(Backend.Request request) throws Exception {
        if (!Backend.signedInOrder(request, "appID", "channelID", "extension")) return Backend.mixAnswer(1001, "signature error", null);
        JSONObject extension = new JSONObject(request.param("extension"));
        Account account = ACCOUNTS.get(extension.optString("uid"));
        if (account == null || !extension.optString("token").equals(account.token)) return Backend.mixAnswer(1002, "token invalid", null);
        int joyUid = JOY_UIDS.computeIfAbsent(account.uid, uid -> NEXT_JOY_UID.getAndIncrement());
        String token = newToken();
        JOY_TOKENS.put(account.username, token);
        JSONObject data = new JSONObject().put("sdkUid", account.uid).put("uid", joyUid).put("username", account.username)
                .put("is_adult", account.certified && account.adult ? 1 : 0).put("token", token).put("timestamp", System.currentTimeMillis() / 1000);
        return Backend.mixAnswer(0, "ok", data);
    }

    /** Logs in again with the uid and access token of the last login. */
    private static String tokenLogin(Backend.Request request) throws Exception {
        Account account = ACCOUNTS.get(request.param("uid"));
        if (account == null || !request.param("accessToken").equals(account.token)) return Backend.answer(10107, "登录已失效，请重新登录。", null);
        return verified(account, request.param("captcha"));
    }

    /** The login answer, or for an account under risk control the verify action until the code sent to its phone comes along. */
    static String verified(Account account, String captcha) throws Exception {
        if (!account.verify || useCode(account.phone, captcha)) return loggedIn(account);
        if (!captcha.isEmpty()) return Backend.answer(10011, "验证码错误或已过期。", null);
        return Backend.answer(12001, "需要安全验证。", new JSONObject().put("action", "phone_code_verify"));
    }

    /** The risk-control code, sent to the account's bound phone. */
    private static String sendRiskCode(Backend.Request request) throws Exception {
        Account account = find(request.param("username"));
        if (account == null || account.phone == null) return Backend.answer(10020, "该账号不存在。", null);
        issueCode(account.phone);
        return Backend.answer(0, "ok", new JSONObject().put("username", request.param("username")).put("phone", mask(account.phone)));
    }

    /** The password reset code, sent to the bound phone; an account without one is found by email on the website (10025). */
    private static String sendRetrieveCode(Backend.Request request) throws Exception {
        Account account = find(request.param("username"));
        if (account == null) return Backend.answer(10020, "该账号不存在。", null);
        if (account.phone == null) return Backend.answer(10025, "该账号未绑定手机。", null);
        issueCode(account.phone);
        return Backend.answer(0, "ok", new JSONObject().put("phone", mask(account.phone)));
    }

    /** Sets the new password (MD5) when the reset code matches, and logs the account in. */
    private static String retrieve(Backend.Request request) throws Exception {
        Account account = find(request.param("username"));
        if (account == null || account.phone == null) return Backend.answer(10020, "该账号不存在。", null);
        if (!useCode(account.phone, request.param("captcha"))) return Backend.answer(10011, "验证码错误或已过期。", null);
        account.passwordMd5 = request.param("password");
        return loggedIn(account);
    }
}
