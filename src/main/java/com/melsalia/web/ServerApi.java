/*
 * Wraps each server endpoint the client calls in one method that builds an HttpResult for a fixed
 * URL, fills its parameters, posts them through a new SyncHttp, and lets the HttpResult parse the
 * reply or record the exception. Parameters come from method arguments and from shared singletons:
 * UserSession for the current user id, token and role, AFCommon for app and channel settings, and
 * ClientLogReporter for per-flow unique ids and the switch URL. After the request, most methods
 * pick a success or failure event from result.isSuccess() and report it with the map built by
 * toLogMap; requestSignedInit, requestAccountInfo, requestSessionCheck, reportNoticeState and
 * reportRoleInfo report nothing. Anything thrown inside a method's try block, from parsing input
 * to the network call, goes to dealException instead of reaching the caller. The pay helpers
 * fillPayParams and fillOrderParams and the logging helper toLogMap are shared by several request
 * methods.
 */
package com.melsalia.web;

import com.melsalia.constants.ApiUrls;
import com.melsalia.constants.AFCommon;
import com.melsalia.log.ClientLogReporter;
import com.melsalia.model.AFPayInfo;
import com.melsalia.model.AFRoleInfo;
import com.melsalia.model.HttpResult;
import com.melsalia.model.UserSession;
import com.melsalia.utils.AFDeviceInfoUtil;
import com.melsalia.utils.crypto.MD5;
import com.melsalia.utils.http.CommonData;
import com.melsalia.utils.http.SyncHttp;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端HTTP请求接口。
 */
public class ServerApi {
    /**
     * Eagerly created single shared instance; ServerApi holds no other fields, so per-request
     * state lives only in the HttpResult and SyncHttp objects each method creates for itself.
     */
    public static final ServerApi instance = new ServerApi();

    /**
     * Returns the same object as the public field, so both access paths reach the one instance.
     */
    public static ServerApi getInstance() {
        return instance;
    }

    /**
     * 请求初始化接口。
     */
    public HttpResult requestInitConfig() {
        // The HttpResult carries the target URL and the parameter map; no parameters are added
        // here, so the map is posted as the constructor left it.
        HttpResult result = new HttpResult(ApiUrls.initUrl);
        try {
            // The request is tagged with ClientLogReporter.initUniqueId, while the methods below
            // use the login, pay or player ids for their own flows.
            String response = new SyncHttp().httpPostByConnectWithUniqueId(result.getUrl(), ClientLogReporter.initUniqueId, result.getParams());
            result.dealResponse(response);
        } catch (Exception exception) {
            result.dealException(exception);
        }
        // Reporting sits outside the try so it runs whether the request completed or threw; the
        // event is chosen only from isSuccess().
        ClientLogReporter.InitEvent event = result.isSuccess()
                ? ClientLogReporter.InitEvent.requestSuccess
                : ClientLogReporter.InitEvent.requestFailure;
        ClientLogReporter.getInstance().reportInitEvent(event, toLogMap(result));
        return result;
    }

    /**
     * 发送带签名的应用信息请求。
     */
    public HttpResult requestSignedInit() {
        // Unlike the other requests, this one posts to the URL from
        // ClientLogReporter.getSwitchUrl() and sends a JSON body through postBody instead of a
        // parameter map.
        HttpResult result = new HttpResult(ClientLogReporter.getInstance().getSwitchUrl());
        try {
            // The clock is read once so the "time" field and the time inside the signature are the
            // same value; two reads could differ by a millisecond.
            long time = System.currentTimeMillis();
            JSONObject root = new JSONObject();
            // app_id is sent as a number; if AFCommon.appId is not a decimal long, parseLong
            // throws NumberFormatException, which the catch turns into a failed result before any
            // request is made.
            root.put("app_id", Long.parseLong(AFCommon.appId));
            root.put("channel_id", AFCommon.channel);
            root.put("sub_channel_id", AFCommon.subChannelId);
            root.put("time", time);
            // The signature is the MD5 of appId, channel, subChannelId, time and appKey joined in
            // that order with no separators; for example appId "7", channel "2", sub channel "0",
            // time 1000 and key "k" hash the string "7201000k". appKey itself is not put in the
            // body.
            root.put("signature", MD5.encode(AFCommon.appId + AFCommon.channel + AFCommon.subChannelId + time + AFCommon.appKey));
            root.put("common_data", CommonData.buildCommonData());
            String response = new SyncHttp().postBody(result.getUrl(), root.toString());
            result.dealResponse(response);
        } catch (Exception exception) {
            result.dealException(exception);
        }
        // No log event is reported for this request, so failures are visible only through the
        // returned result.
        return result;
    }

    /**
     * 手机免登录
     */
    public HttpResult requestOneKeyLogin(String token) {
        HttpResult result = new HttpResult(ApiUrls.quickPhoneLoginUrl);
        try {
            // Only the token is sent, and the account entity is built below with no argument,
            // unlike the username-based logins.
            result.putParam("token", token);
            String response = new SyncHttp().httpPostByConnectWithUniqueId(result.getUrl(), ClientLogReporter.loginUniqueId, result.getParams());
            result.dealResponse(response);
            // buildAccountEntity is reached whenever dealResponse returns without throwing,
            // success or not; anything it throws is passed to dealException like a network error.
            result.buildAccountEntity();
        } catch (Exception exception) {
            result.dealException(exception);
        }
        ClientLogReporter.LoginEvent event = result.isSuccess()
                ? ClientLogReporter.LoginEvent.requestOneKeyLoginSuccess
                : ClientLogReporter.LoginEvent.requestOneKeyLoginFailure;
        ClientLogReporter.getInstance().reportLoginEvent(event, toLogMap(result));
        return result;
    }

    /**
     * TapTap平台登录
     */
    public HttpResult requestTapTapLogin(String factoryID, String clientId, String token, String macKey) {
        HttpResult result = new HttpResult(ApiUrls.taptapLoginUrl);
        try {
            result.putParam("factoryID", factoryID);
            result.putParam("clientID", clientId);
            result.putParam("token", token);
            result.putParam("macKey", macKey);
            // isChecked is always sent as "1" here, whereas requestPasswordLogin and
            // requestPhoneCode pass the caller's value.
            result.putParam("isChecked", String.valueOf(1));
            String response = new SyncHttp().httpPostByConnectWithUniqueId(result.getUrl(), ClientLogReporter.loginUniqueId, result.getParams());
            result.dealResponse(response);
            // optInt yields 0 when isBind is missing or not numeric, so the account is built from
            // the userInfo object only when the server reports isBind exactly 1; otherwise
            // buildAccountEntity is skipped.
            if (result.getJsonData().optInt("isBind") == 1) {
                result.buildAccountEntity(result.getJsonData().optJSONObject("userInfo"), "");
            }
        } catch (Exception exception) {
            result.dealException(exception);
        }
        ClientLogReporter.LoginEvent event = result.isSuccess()
                ? ClientLogReporter.LoginEvent.requestTapTapLoginSuccess
                : ClientLogReporter.LoginEvent.requestTapTapLoginFailure;
        ClientLogReporter.getInstance().reportLoginEvent(event, toLogMap(result));
        return result;
    }

    /**
     * TapTap绑定游戏账号
     */
    public HttpResult requestTapTapBind(String factoryId, String unionId, String username, String captcha) {
        HttpResult result = new HttpResult(ApiUrls.bindTaptapUrl);
        try {
            result.putParam("factoryID", factoryId);
            // The key is lowercase "unionid" while factoryID is capitalized; keys must match what
            // the endpoint reads, so keep them exactly as written.
            result.putParam("unionid", unionId);
            result.putParam("username", username);
            result.putParam("captcha", captcha);
            String response = new SyncHttp().httpPostByConnectWithUniqueId(result.getUrl(), ClientLogReporter.loginUniqueId, result.getParams());
            result.dealResponse(response);
            // The account entity is built from the username the caller passed, not from a value in
            // the response.
            result.buildAccountEntity(username);
        } catch (Exception exception) {
            result.dealException(exception);
        }
        ClientLogReporter.LoginEvent event = result.isSuccess()
                ? ClientLogReporter.LoginEvent.requestTapTapBindSuccess
                : ClientLogReporter.LoginEvent.requestTapTapBindFailure;
        ClientLogReporter.getInstance().reportLoginEvent(event, toLogMap(result));
        return result;
    }

    /**
     * 手机号登录
     */
    public HttpResult requestPhoneLogin(String username, String securityCode) {
        HttpResult result = new HttpResult(ApiUrls.phoneLoginUrl);
        try {
            result.putParam("username", username);
            // The caller's securityCode is sent under the key "captcha", the same key the other
            // login calls use.
            result.putParam("captcha", securityCode);
            String response = new SyncHttp().httpPostByConnectWithUniqueId(result.getUrl(), ClientLogReporter.loginUniqueId, result.getParams());
            result.dealResponse(response);
            result.buildAccountEntity(username);
        } catch (Exception exception) {
            result.dealException(exception);
        }
        ClientLogReporter.LoginEvent event = result.isSuccess()
                ? ClientLogReporter.LoginEvent.requestPhoneLoginSuccess
                : ClientLogReporter.LoginEvent.requestPhoneLoginFailure;
        ClientLogReporter.getInstance().reportLoginEvent(event, toLogMap(result));
        return result;
    }

    /**
     * 账号登录
     */
    public HttpResult requestPasswordLogin(String username, String password, int isChecked, String captcha) {
        HttpResult result = new HttpResult(ApiUrls.accountLoginUrl);
        try {
            result.putParam("username", username);
            // The password is MD5-encoded before it enters the parameter map, so the plain text is
            // never stored in the HttpResult; requestResetPassword does the same.
            result.putParam("password", MD5.encode(password));
            // String.valueOf turns the int into its decimal text, so 1 is sent as "1".
            result.putParam("isChecked", String.valueOf(isChecked));
            result.putParam("captcha", captcha);

            String response = new SyncHttp().httpPostByConnectWithUniqueId(result.getUrl(), ClientLogReporter.loginUniqueId, result.getParams());
            result.dealResponse(response);
            result.buildAccountEntity(username);
        } catch (Exception exception) {
            result.dealException(exception);
        }
        ClientLogReporter.LoginEvent event = result.isSuccess()
                ? ClientLogReporter.LoginEvent.requestPasswordLoginSuccess
                : ClientLogReporter.LoginEvent.requestPasswordLoginFailure;
        ClientLogReporter.getInstance().reportLoginEvent(event, toLogMap(result));
        return result;
    }

    /**
     * 查询网页支付结果
     */
    public HttpResult requestWebPayResult(String orderID, String payChannel) {
        HttpResult result = new HttpResult(ApiUrls.queryIndexUrl);
        try {
            // Order lookups carry the pay unique id and the four parameters set by
            // fillOrderParams: uid, token, pay channel and order id.
            fillOrderParams(result, orderID, payChannel);
            String response = new SyncHttp().httpPostByConnectWithUniqueId(result.getUrl(), ClientLogReporter.payUniqueId, result.getParams());
            result.dealResponse(response);
        } catch (Exception exception) {
            result.dealException(exception);
        }
        ClientLogReporter.PayEvent event = result.isSuccess()
                ? ClientLogReporter.PayEvent.requestWebPayResultSuccess
                : ClientLogReporter.PayEvent.requestWebPayResultFailure;
        ClientLogReporter.getInstance().reportPayEvent(event, toLogMap(result));
        return result;
    }

    /**
     * 请求获取虚拟币充值订单号
     */
    public HttpResult requestVirtualOrder(AFPayInfo payInfo, String payChannel) {
        HttpResult result = new HttpResult(ApiUrls.orderRecordUrl);
        try {
            // fillPayParams reads the role from UserSession, so a role must be set before
            // ordering; if getRoleInfo() returns null, the NullPointerException is caught here and
            // ends as a failed result.
            fillPayParams(result, payInfo, payChannel);
            String response = new SyncHttp().httpPostByConnectWithUniqueId(result.getUrl(), ClientLogReporter.payUniqueId, result.getParams());
            result.dealResponse(response);
            // The order id is stored only after a successful response; optString returns an empty
            // string when orderID is absent, so such a reply gives an empty order id rather than
            // null.
            if (result.isSuccess()) {
                result.setOrderId(result.getJsonData().optString("orderID"));
            }
        } catch (Exception exception) {
            result.dealException(exception);
        }
        ClientLogReporter.PayEvent event = result.isSuccess()
                ? ClientLogReporter.PayEvent.requestOrderVirtualSuccess
                : ClientLogReporter.PayEvent.requestOrderVirtualFailure;
        ClientLogReporter.getInstance().reportPayEvent(event, toLogMap(result));
        return result;
    }

    /**
     * Posts the current uid and access token to ApiUrls.couponPopUrl through
     * httpPostByConnectAddCommonData, which takes no unique id; no log event is reported.
     */
    public HttpResult requestAccountInfo() {
        HttpResult result = new HttpResult(ApiUrls.couponPopUrl);
        try {
            result.putParam("uid", UserSession.getInstance().getCurrentUserId());
            result.putParam("accessToken", UserSession.getInstance().getCurrentToken());
            String response = new SyncHttp().httpPostByConnectAddCommonData(result.getUrl(), result.getParams());
            result.dealResponse(response);
        } catch (Exception exception) {
            result.dealException(exception);
        }
        return result;
    }

    /**
     * Same request shape as requestAccountInfo but sent to ApiUrls.noticePopUrl; both read the
     * user id and token from UserSession at call time, so they use whichever session is current.
     */
    public HttpResult requestSessionCheck() {
        HttpResult result = new HttpResult(ApiUrls.noticePopUrl);
        try {
            result.putParam("uid", UserSession.getInstance().getCurrentUserId());
            result.putParam("accessToken", UserSession.getInstance().getCurrentToken());
            String response = new SyncHttp().httpPostByConnectAddCommonData(result.getUrl(), result.getParams());
            result.dealResponse(response);
        } catch (Exception exception) {
            result.dealException(exception);
        }
        return result;
    }

    /**
     * 公告状态上报
     */
    public HttpResult reportNoticeState(int noticeType, int isChecked, int jumpType, int isJump) {
        HttpResult result = new HttpResult(ApiUrls.noticeReportUrl);
        try {
            result.putParam("uid", UserSession.getInstance().getCurrentUserId());
            result.putParam("accessToken", UserSession.getInstance().getCurrentToken());
            result.putParam("noticeType", String.valueOf(noticeType));
            result.putParam("isChecked", String.valueOf(isChecked));
            result.putParam("jumpType", String.valueOf(jumpType));
            // The isJump argument goes out under the key "isJumped"; all four integers are sent as
            // decimal strings.
            result.putParam("isJumped", String.valueOf(isJump));
            String response = new SyncHttp().httpPostByConnectAddCommonData(result.getUrl(), result.getParams());
            result.dealResponse(response);
        } catch (Exception exception) {
            result.dealException(exception);
        }
        return result;
    }

    /**
     * 角色信息上报
     */
    public HttpResult reportRoleInfo(AFRoleInfo roleInfo) {
        HttpResult result = new HttpResult(ApiUrls.reportRoleUrl);
        try {
            // This report uses the key "userID" rather than "uid" and takes the role fields from
            // the argument, not from UserSession; a null roleInfo throws inside the try and ends
            // as a failed result.
            result.putParam("userID", UserSession.getInstance().getCurrentUserId());
            result.putParam("roleID", roleInfo.getRoleId());
            result.putParam("roleName", roleInfo.getRoleName());
            result.putParam("serverID", roleInfo.getServerId());
            result.putParam("serverName", roleInfo.getServerName());
            // Role reports are tagged with playerUniqueId, the only method here to use it.
            String response = new SyncHttp().httpPostByConnectWithUniqueId(result.getUrl(), ClientLogReporter.playerUniqueId, result.getParams());
            result.dealResponse(response);
        } catch (Exception exception) {
            result.dealException(exception);
        }
        return result;
    }

    /**
     * 红点显示
     */
    public HttpResult requestRedDot() {
        HttpResult result = new HttpResult(ApiUrls.dotUrl);
        try {
            result.putParam("uid", UserSession.getInstance().getCurrentUserId());
            result.putParam("accessToken", UserSession.getInstance().getCurrentToken());
            // roleID is always sent as an empty string, whatever role the session holds.
            result.putParam("roleID", "");
            String response = new SyncHttp().httpPostByConnectAddCommonData(result.getUrl(), result.getParams());
            result.dealResponse(response);
        } catch (Exception exception) {
            result.dealException(exception);
        }
        // The red-dot outcome is reported as a LoginEvent, so it is logged with the login flow's
        // events.
        ClientLogReporter.LoginEvent event = result.isSuccess()
                ? ClientLogReporter.LoginEvent.requestRedDotSuccess
                : ClientLogReporter.LoginEvent.requestRedDotFailure;
        ClientLogReporter.getInstance().reportLoginEvent(event, toLogMap(result));
        return result;
    }

    /**
     * 风控手机号验证码
     */
    public HttpResult requestRiskPhoneCode(String username, String scene) {
        HttpResult result = new HttpResult(ApiUrls.riskControlPhoneCodeUrl);
        try {
            result.putParam("username", username);
            result.putParam("scene", scene);
            // The scene string is passed through unchanged; this call only requests a code and
            // builds no account entity.
            String response = new SyncHttp().httpPostByConnectWithUniqueId(result.getUrl(), ClientLogReporter.loginUniqueId, result.getParams());
            result.dealResponse(response);
        } catch (Exception exception) {
            result.dealException(exception);
        }
        ClientLogReporter.LoginEvent event = result.isSuccess()
                ? ClientLogReporter.LoginEvent.requestRiskPhoneCodeSuccess
                : ClientLogReporter.LoginEvent.requestRiskPhoneCodeFailure;
        ClientLogReporter.getInstance().reportLoginEvent(event, toLogMap(result));
        return result;
    }

    /**
     * Token免登、自动登录
     */
    public HttpResult requestTokenLogin(String username, String uid, String accessToken, String captcha) {
        HttpResult result = new HttpResult(ApiUrls.tokenLoginUrl);
        try {
            // The username argument is not sent; only uid, accessToken and captcha go to the
            // server, and username is used solely to build the account entity.
            result.putParam("uid", uid);
            result.putParam("accessToken", accessToken);
            result.putParam("captcha", captcha);
            String response = new SyncHttp().httpPostByConnectWithUniqueId(result.getUrl(), ClientLogReporter.loginUniqueId, result.getParams());
            result.dealResponse(response);
            result.buildAccountEntity(username);
        } catch (Exception exception) {
            result.dealException(exception);
        }
        ClientLogReporter.LoginEvent event = result.isSuccess()
                ? ClientLogReporter.LoginEvent.requestTokenLoginSuccess
                : ClientLogReporter.LoginEvent.requestTokenLoginFailure;
        ClientLogReporter.getInstance().reportLoginEvent(event, toLogMap(result));
        return result;
    }

    /**
     * 请求找回密码验证码
     */
    public HttpResult requestResetCode(String username) {
        HttpResult result = new HttpResult(ApiUrls.phoneRetrieveCodeUrl);
        try {
            result.putParam("username", username);
            // Only the username is sent; no account entity is built because this step returns just
            // a code request outcome.
            String response = new SyncHttp().httpPostByConnectWithUniqueId(result.getUrl(), ClientLogReporter.loginUniqueId, result.getParams());
            result.dealResponse(response);
        } catch (Exception exception) {
            result.dealException(exception);
        }
        ClientLogReporter.LoginEvent event = result.isSuccess()
                ? ClientLogReporter.LoginEvent.requestResetCodeSuccess
                : ClientLogReporter.LoginEvent.requestResetCodeFailure;
        ClientLogReporter.getInstance().reportLoginEvent(event, toLogMap(result));
        return result;
    }

    /**
     * 重置密码
     */
    public HttpResult requestResetPassword(String username, String captcha, String password) {
        HttpResult result = new HttpResult(ApiUrls.phoneRetrieveUrl);
        try {
            result.putParam("username", username);
            result.putParam("password", MD5.encode(password));
            result.putParam("captcha", captcha);
            String response = new SyncHttp().httpPostByConnectWithUniqueId(result.getUrl(), ClientLogReporter.loginUniqueId, result.getParams());
            result.dealResponse(response);
            // After a reset the account entity is built from the username, just as a login would
            // build it.
            result.buildAccountEntity(username);
        } catch (Exception exception) {
            result.dealException(exception);
        }
        ClientLogReporter.LoginEvent event = result.isSuccess()
                ? ClientLogReporter.LoginEvent.requestResetPasswordSuccess
                : ClientLogReporter.LoginEvent.requestResetPasswordFailure;
        ClientLogReporter.getInstance().reportLoginEvent(event, toLogMap(result));
        return result;
    }

    /**
     * 请求手机登录验证码
     */
    public HttpResult requestPhoneCode(String username, int isChecked) {
        HttpResult result = new HttpResult(ApiUrls.phoneLoginCodeUrl);
        try {
            result.putParam("username", username);
            // isChecked is forwarded as the caller's int in decimal form, with no check on its
            // value.
            result.putParam("isChecked", String.valueOf(isChecked));
            String response = new SyncHttp().httpPostByConnectWithUniqueId(result.getUrl(), ClientLogReporter.loginUniqueId, result.getParams());
            result.dealResponse(response);
        } catch (Exception exception) {
            result.dealException(exception);
        }
        ClientLogReporter.LoginEvent event = result.isSuccess()
                ? ClientLogReporter.LoginEvent.requestPhoneCodeSuccess
                : ClientLogReporter.LoginEvent.requestPhoneCodeFailure;
        ClientLogReporter.getInstance().reportLoginEvent(event, toLogMap(result));
        return result;
    }

    /**
     * 请求可用支付通道。
     */
    public HttpResult requestPayWay() {
        HttpResult result = new HttpResult(ApiUrls.payChannelUrl);
        try {
            // Pay channels are requested with the session token and uid under the pay unique id,
            // so they need a logged-in session.
            result.putParam("accessToken", UserSession.getInstance().getCurrentToken());
            result.putParam("uid", UserSession.getInstance().getCurrentUserId());
            String response = new SyncHttp().httpPostByConnectWithUniqueId(result.getUrl(), ClientLogReporter.payUniqueId, result.getParams());
            result.dealResponse(response);
        } catch (Exception exception) {
            result.dealException(exception);
        }
        ClientLogReporter.PayEvent event = result.isSuccess()
                ? ClientLogReporter.PayEvent.requestPayWaySuccess
                : ClientLogReporter.PayEvent.requestPayWayFailure;
        ClientLogReporter.getInstance().reportPayEvent(event, toLogMap(result));
        return result;
    }

    /**
     * On success only the parsed JSON is logged under response_data; on failure the URL, the
     * parameter map, the code and the message are logged instead, so request parameters appear in
     * logs only for failed calls. For password login and reset those parameters hold the MD5 of
     * the password, not the plain text.
     */
    public final HashMap<String, Object> toLogMap(HttpResult result) {
        HashMap<String, Object> infoMap = new HashMap<>();
        if (result.isSuccess()) {
            infoMap.put("response_data", result.getJsonData().toString());
        } else {
            infoMap.put("request_url", result.getUrl());
            infoMap.put("request_param", result.getParams().toString());
            infoMap.put("response_code", result.getCode());
            infoMap.put("response_msg", result.getMessage());
        }
        return infoMap;
    }

    /**
     * Builds the order parameters from three sources: the session (token, uid, role and server),
     * payInfo (price, product, notify URL, coin, CP order and extension) and the device UID from
     * AFCommon.context.
     */
    public final void fillPayParams(HttpResult result, AFPayInfo payInfo, String payChannel) {
        result.putParam("accessToken", UserSession.getInstance().getCurrentToken());
        result.putParam("roleID", UserSession.getInstance().getRoleInfo().getRoleId());
        result.putParam("roleName", UserSession.getInstance().getRoleInfo().getRoleName());
        result.putParam("roleLevel", String.valueOf(UserSession.getInstance().getRoleInfo().getRoleLevel()));
        result.putParam("serverID", UserSession.getInstance().getRoleInfo().getServerId());
        result.putParam("serverName", UserSession.getInstance().getRoleInfo().getServerName());
        result.putParam("payChannel", payChannel);
        // The price is multiplied by 100.0F and formatted as a decimal string, so a price of 6
        // becomes "600.0", trailing ".0" included.
        result.putParam("money", String.valueOf(payInfo.getPrice() * 100.0F));
        result.putParam("notifyID", payInfo.getNotifyUrl());
        result.putParam("coin", String.valueOf(payInfo.getCoin()));
        // The currency is fixed to "RMB" for every order; payInfo has no say in it.
        result.putParam("currency", "RMB");
        result.putParam("productID", payInfo.getProductId());
        result.putParam("productName", payInfo.getProductName());
        result.putParam("productDesc", payInfo.getProductDesc());
        result.putParam("cpOrderID", payInfo.getCpOrderId());
        result.putParam("uid", UserSession.getInstance().getCurrentUserId());
        result.putParam("deviceUID", AFDeviceInfoUtil.getDeviceUID(AFCommon.context));
        result.getParams();
        result.putParam("cpExt", payInfo.getExtInfo());
        // sdkExt carries a fresh buildSdkExt() string for each order, so two orders built in
        // different milliseconds get different values.
        result.putParam("sdkExt", buildSdkExt());
    }

    /**
     * Fills the four fields an order lookup needs, reading uid and token from UserSession at call
     * time; it adds nothing from payInfo or the role.
     */
    public final void fillOrderParams(HttpResult result, String orderID, String payChannel) {
        result.putParam("uid", UserSession.getInstance().getCurrentUserId());
        result.putParam("accessToken", UserSession.getInstance().getCurrentToken());
        result.putParam("payChannel", payChannel);
        result.putParam("orderID", orderID);
    }

    /**
     * Returns a JSON object string whose only field "rand" is the current time in milliseconds; if
     * put throws JSONException, the stack trace is printed and "{}" is returned instead.
     */
    public final String buildSdkExt() {
        JSONObject object = new JSONObject();
        try {
            object.put("rand", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
