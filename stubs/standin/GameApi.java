/*
 * Stand-in backend (see Backend): the AF game-facing paths: the notice popped up after login
 * (/android/notice/pop), its picture (/notice/image.png, a PNG made here), the notice state report
 * (/android/notice/report) and the role report (/android/report/role); and the mix role report
 * (JOY_ROLE_LOGIN_URL, action roleReport).
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public final class GameApi {
    /** The notices it pops up, in order (id, type, message, imgUrl, targetUrl); a test may add some. */
    public static final List<JSONObject> NOTICES = new ArrayList<>();
    /** The notice types each user reported as checked; those are not popped up again. */
    static final Map<String, Set<Integer>> CHECKED = new ConcurrentHashMap<>();
    /** Each notice state report, as "noticeType isChecked jumpType isJumped". */
    public static final List<String> NOTICE_REPORTS = Collections.synchronizedList(new ArrayList<String>());
    /** The notice picture it serves: 64 x 32, one solid blue. */
    public static final String IMAGE_PATH = "/notice/image.png";
    /** The latest role each user reported, by user id. */
    public static final Map<String, JSONObject> ROLES = new ConcurrentHashMap<>();
    /** The latest role each mix user reported, by username. */
    public static final Map<String, JSONObject> JOY_ROLES = new ConcurrentHashMap<>();

    private GameApi() {
    }

    static void install() throws Exception {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 32; y++) image.setRGB(x, y, 0x1A6FE8);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Backend.FILES.put(IMAGE_PATH, png.toByteArray());
        Backend.route("/android/notice/pop", request -> {
            String refused = refused(request);
            if (refused != null) return refused;
            Set<Integer> checked = CHECKED.getOrDefault(request.param("uid"), new HashSet<Integer>());
            synchronized (NOTICES) {
                for (JSONObject notice : NOTICES) {
                    if (!checked.contains(notice.optInt("type"))) return Backend.answer(0, "ok", new JSONObject(notice.toString()));
                }
            }
            return Backend.answer(1, "no notice", null);
        });
        Backend.route("/android/notice/report", request -> {
            String refused = refused(request);
            if (refused != null) return refused;
            NOTICE_REPORTS.add(request.param("noticeType") + " " + request.param("isChecked") + " " + request.param("jumpType") + " " + request.param("isJumped"));
            if ("1".equals(request.param("isChecked"))) {
                CHECKED.computeIfAbsent(request.param("uid"), uid -> ConcurrentHashMap.newKeySet())
                        .add(Integer.parseInt(request.param("noticeType")));
            }
            return Backend.answer(0, "ok", null);
        });
        Backend.route("/android/report/role", request -> {
            if (!Backend.signedAscending(request)) return Backend.answer(1001, "signature error", null);
            JSONObject role = new JSONObject();
            for (String field : new String[]{"userID", "roleID", "roleName", "serverID", "serverName"}) {
                if (request.param(field).isEmpty()) return Backend.answer(1003, field + " missing", null);
                role.put(field, request.param(field));
            }
            ROLES.put(request.param("userID"), role);
            return Backend.answer(0, "ok", null);
        });
    }

    /** The mix role report: checks the signature RoleReportTask makes and the token of the user's mix auth, and keeps the role. */
    static String roleReport(Backend.Request request) throws Exception {
        if (!Backend.signedInOrder(request, "appID", "channelID", "username", "roleID", "roleName", "roleLevel", "serverID", "serverName",
                "subChannelID", "token")) return Backend.mixAnswer(1001, "signature error", null);
        if (!request.param("token").equals(AccountApi.JOY_TOKENS.get(request.param("username")))) return Backend.mixAnswer(1002, "token invalid", null);
        JSONObject role = new JSONObject();
        for (String field : new String[]{"roleID", "roleName", "roleLevel", "serverID", "serverName"}) role.put(field, request.param(field));
        JOY_ROLES.put(request.param("username"), role);
        return Backend.mixAnswer(0, "ok", null);
    }

    /** The answer that refuses a request that is unsigned or not made with the uid and token of an AF login (AccountApi), else null. */
    private static String refused(Backend.Request request) throws Exception {
        if (!Backend.signedAscending(request)) return Backend.answer(1001, "signature error", null);
        AccountApi.Account account = AccountApi.ACCOUNTS.get(request.param("uid"));
        if (account == null || !request.param("accessToken").equals(account.token)) return Backend.answer(1002, "not signed in", null);
        return null;
    }
}
