/*
 * Stand-in backend (see Backend): the AF pay host (pay ways, orders made by the cashier page or the
 * virtual-pay module, the order's state) and the coupon tip after a paid order (api host), for the
 * player of a current login. Nothing here takes money: every order stays unpaid unless a test marks
 * it paid with markPaid.
 */
package standin;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayApi {
    /** The pay ways it offers; a test may change them before paying. */
    public static final JSONArray PAY_WAYS = new JSONArray().put("alipay").put("wechatH5");

    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    private static final class Order {
        final String uid;
        final String cpOrderId;
        boolean paid;
        boolean couponShown;

        Order(String uid, String cpOrderId) {
            this.uid = uid;
            this.cpOrderId = cpOrderId;
        }
    }

    private PayApi() {
    }

    /** A test's own call: the player paid this order. */
    public static void markPaid(String orderId) {
        ORDERS.get(orderId).paid = true;
    }

    /** The uid and accessToken of the player's current login (AccountApi). */
    private static boolean loggedIn(Backend.Request request) {
        AccountApi.Account account = AccountApi.ACCOUNTS.get(request.param("uid"));
        return account != null && request.param("accessToken").equals(account.token);
    }

    /** The order's signature leaves out cpExt and sdkExt, which the SDK adds after signing (ServerApi.fillPayParams). */
    private static boolean signedOrder(Backend.Request request) throws Exception {
        String appKey = Apps.AF_KEYS.get(request.param("appID"));
        StringBuilder text = new StringBuilder();
        for (String key : new TreeSet<>(request.params.keySet())) {
            if (!Arrays.asList("signature", "commonData", "cpExt", "sdkExt").contains(key)) text.append(request.params.get(key));
        }
        return appKey != null && Backend.md5(text.append(appKey).toString()).equals(request.param("signature"));
    }

    static void install() {
        Backend.route("/android/order/payChannel", request -> {
            if (!Backend.signedAscending(request)) return Backend.answer(1001, "signature error", null);
            if (!loggedIn(request)) return Backend.answer(10030, "登录已失效。", null);
            return Backend.answer(0, "ok", new JSONObject().put("payChannel", new JSONArray(PAY_WAYS.toString())));
        });
        Backend.route("/android/order/index", request -> {
            if (!signedOrder(request)) return Backend.answer(1001, "signature error", null);
            if (!loggedIn(request)) return Backend.answer(10030, "登录已失效。", null);
            String orderId = "AF" + System.currentTimeMillis() + NEXT.getAndIncrement();
            ORDERS.put(orderId, new Order(request.param("uid"), request.param("cpOrderID")));
            return Backend.answer(0, "ok", new JSONObject().put("orderID", orderId).put("payChannel", request.param("payChannel")));
        });
        Backend.route("/android/query/index", request -> {
            if (!Backend.signedAscending(request)) return Backend.answer(1001, "signature error", null);
            if (!loggedIn(request)) return Backend.answer(10030, "登录已失效。", null);
            Order order = ORDERS.get(request.param("orderID"));
            if (order == null || !order.uid.equals(request.param("uid"))) return Backend.answer(2002, "no such order", null);
            JSONObject extension = new JSONObject().put("trade_state", order.paid ? 0 : 1).put("cpOrderID", order.cpOrderId);
            return Backend.answer(0, "ok", new JSONObject().put("orderID", request.param("orderID")).put("extension", extension));
        });
        Backend.route("/android/coupon/pop", request -> {
            if (!Backend.signedAscending(request)) return Backend.answer(1001, "signature error", null);
            if (!loggedIn(request)) return Backend.answer(10030, "登录已失效。", null);
            int paid = 0;
            for (Order order : ORDERS.values()) {
                if (order.paid && !order.couponShown && order.uid.equals(request.param("uid"))) {
                    order.couponShown = true;
                    paid++;
                }
            }
            return Backend.answer(0, "ok", new JSONObject().put("showMsg", paid == 0 ? "" : "已为您发放" + paid + "张优惠券"));
        });
    }
}
