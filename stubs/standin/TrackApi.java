/*
 * Stand-in backend (see Backend): tracking and device report. The tracking switches
 * (/switch/android: the mix asks log-api(-qa).track.example signed with its JOY key, the AF side
 * asks log-api(-qa).tracking.example signed with its AF key), the event uploads (a gzip + Base64
 * body, decoded and kept in UPLOADS) and the device report (/ad/device, kept in DEVICE_REPORTS).
 */
package standin;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public final class TrackApi {
    /** The switches it hands out; a test may change them before the request. */
    public static final JSONObject SWITCHES = new JSONObject();
    /** Each upload received, decoded (app and channel ids, and "data": the events). */
    public static final List<JSONObject> UPLOADS = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** The params of each device report received. */
    public static final List<Map<String, String>> DEVICE_REPORTS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** When a test sets it, uploads are answered with this error code and not kept. */
    public static int uploadError;

    /** The device report's signing salt, as the client holds it. */
    private static final String DEVICE_SALT = "SIGN_SALT_PLACEHOLDER";

    static {
        try {
            SWITCHES.put("total_switch", true).put("init_switch", true).put("login_switch", true).put("pay_switch", true)
                    .put("system_switch", true).put("limit_num", 200).put("report_url", "https://log-api-qa.tracker.example/sdk/report");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private TrackApi() {
    }

    static void install() {
        Backend.route("/switch/android", TrackApi::switches);
        Backend.route("/sdk/android", TrackApi::upload);
        Backend.route("/sdk/report", TrackApi::upload);
        Backend.route("/ad/device", request -> {
            String appKey = Apps.JOY_KEYS.get(request.param("appID"));
            String sign = Backend.md5(request.param("appID") + request.param("channelID") + request.param("subChannelID")
                    + request.param("timestamp") + DEVICE_SALT);
            if (appKey == null || !sign.equals(request.param("signature"))) return Backend.answer(1001, "signature error", null);
            DEVICE_REPORTS.add(new HashMap<>(request.params));
            return Backend.answer(0, "ok", null);
        });
    }

    private static String switches(Backend.Request request) throws Exception {
        JSONObject body = new JSONObject(request.text());
        String appId = body.optString("app_id");
        long channel = body.optLong("channel_id");
        long sub = body.optLong("sub_channel_id");
        long time = body.optLong("time");
        String sign;
        if (request.host.contains(".tracking.")) {
            String appKey = Apps.AF_KEYS.get(appId);
            sign = appKey == null ? null : Backend.md5(appId + channel + sub + time + appKey);
        } else {
            // The mix client adds the ids and the time as numbers before appending its key.
            String appKey = Apps.JOY_KEYS.get(appId);
            sign = appKey == null ? null : Backend.md5((Long.parseLong(appId) + channel + sub + time) + appKey);
        }
        if (sign == null || !sign.equals(body.optString("signature"))) return Backend.answer(1001, "signature error", null);
        return Backend.answer(0, "ok", new JSONObject(SWITCHES.toString()));
    }

    private static String upload(Backend.Request request) throws Exception {
        if (uploadError != 0) return Backend.answer(uploadError, "upload refused", null);
        byte[] gzip = Base64.getMimeDecoder().decode(request.text());
        JSONObject upload;
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gzip))) {
            upload = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        String appId = upload.optString("#app_id");
        if (!Apps.JOY_KEYS.containsKey(appId) && !Apps.AF_KEYS.containsKey(appId)) return Backend.answer(1002, "unknown app", null);
        UPLOADS.add(upload);
        return Backend.answer(0, "ok", null);
    }
}
