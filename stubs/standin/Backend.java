/*
 * Stand-in for the game's backend (mix init and auth, AF api and pay hosts, H5 pages, tracking and
 * device report), which is not rebuilt. One HTTPS server on 127.0.0.1:443; the JVM reaches it
 * through the settings in pom.xml (a hosts file naming the code's hosts and a trust store for the
 * certificate made at build time), so the URLs in the code stay as written. Each area adds its
 * paths with route(); answers are computed from the requests, with plain in-memory state.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class Backend {

    /** Answers one path; the returned text is the response body (JSON). */
    public interface Route {
        String answer(Request request) throws Exception;
    }

    public static final class Request {
        public final String host;
        public final String path;
        public final byte[] body;
        public final Map<String, String> params = new HashMap<>();

        Request(String host, String path, String query, byte[] body, String contentType) {
            this.host = host;
            this.path = path;
            this.body = body;
            parseForm(query);
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text());
            }
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) continue;
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    /** Files it serves as they are, by path: PNG images that an area makes itself. */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static HttpsServer server;

    private Backend() {
    }

    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    /** Starts the server once per JVM, with every area's routes. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        Areas.install();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin/server.p12"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", Backend::handle);
        server.start();
        log("listening on 127.0.0.1:443");
    }

    private static void handle(HttpExchange exchange) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            String host = exchange.getRequestHeaders().getFirst("Host");
            Request request = new Request(host == null ? "" : host.replaceAll(":\\d+$", ""), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), body.toByteArray(), exchange.getRequestHeaders().getFirst("Content-Type"));
            Route route = ROUTES.get(request.path);
            byte[] file = FILES.get(request.path);
            int status = route == null && file == null ? 404 : 200;
            String answer = file != null ? "image/png, " + file.length + " bytes"
                    : route == null ? "{\"code\":404,\"msg\":\"no such path\"}" : route.answer(request);
            log(request.host + request.path + " " + request.params + " -> " + answer);
            byte[] bytes = file != null ? file : answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", file != null ? "image/png" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    /** The answer of the AF hosts: code 0 and data on success. */
    public static String answer(int code, String msg, JSONObject data) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? new JSONObject() : data).toString();
    }

    /** The answer of the mix host: result 1 and code 0 on success; a null msg or data is left out. */
    static String mixAnswer(int code, String msg, JSONObject data) throws Exception {
        return new JSONObject().put("result", code == 0 ? 1 : 0).put("code", code).put("msg", msg).put("data", data).toString();
    }

    /** The mix host's signature: the named values in this order, then the app key of appID. */
    static boolean signedInOrder(Request request, String... fields) throws Exception {
        String appKey = Apps.JOY_KEYS.get(request.param("appID"));
        if (appKey == null) return false;
        StringBuilder text = new StringBuilder();
        for (String field : fields) {
            text.append(request.param(field));
        }
        return md5(text.append(appKey).toString()).equals(request.param("signature"));
    }

    public static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The AF hosts' signature: values in ascending key order (but signature and commonData), then the app key. */
    public static boolean signedAscending(Request request) throws Exception {
        String appKey = Apps.AF_KEYS.get(request.param("appID"));
        if (appKey == null) return false;
        StringBuilder text = new StringBuilder();
        for (String key : new TreeSet<>(request.params.keySet())) {
            if (!"signature".equals(key) && !"commonData".equals(key)) text.append(request.params.get(key));
        }
        return md5(text.append(appKey).toString()).equals(request.param("signature"));
    }

    public static void log(String line) {
        System.out.println("[backend] " + line);
    }

    public static void main(String[] args) throws Exception {
        start();
    }
}
