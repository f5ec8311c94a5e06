/*
 * Builds client tracking events for the SDK's init, login, pay, user-center and player flows and
 * hands them to TrackManager. Each report method returns early when AFCommon.enableClientLog is
 * off or its input is missing. Otherwise it fills a fresh TrackParams with the project, the caller
 * location from getCodeWhere, an event name and level, and the enum constant's name and desc, then
 * calls TrackManager.track. Events of one flow are tied together by a static unique ID that is
 * regenerated only on that flow's opening event, so the opening event must be reported first. A
 * successful login also starts the player ID that reportPlayerInfo sends, and a flow's closing
 * events additionally call postDeviceInfo.
 */
package com.melsalia.log;

import android.text.TextUtils;

import com.melsalia.constants.AFCommon;
import com.melsalia.listener.AFPayEvent;
import com.melsalia.model.AFRoleInfo;
import com.melsalia.model.UserSession;
import com.melsalia.sdk.AFSDK;
import com.melsalia.track.bean.TrackParams;
import com.melsalia.utils.DialogUtil;

import java.util.Map;

/**
 * Every flow ID is a static field, so all instances and all callers share one ID per flow; the
 * only per-instance members are the two endpoint strings.
 */
public class ClientLogReporter {

    /**
     * Created lazily by getInstance; because the field is public and writable, code can also
     * replace it and bypass that method.
     */
    public static ClientLogReporter instance;

    /**
     * Each flow ID keeps its previous value until its flow's opening event is reported; after
     * that, every later event in the flow reuses the stored value.
     */
    public static String initUniqueId = "";
    public static String loginUniqueId = "";
    public static String payUniqueId = "";
    /**
     * Written by reportLoginEvent on callbackSuccess and read by reportPlayerInfo, so player
     * reports carry the ID of the latest successful login.
     */
    public static String playerUniqueId = "";
    public static String centerUniqueId = "";

    public final String qaSwitchUrl = "https://log-api-qa.tracking.example/switch/android";
    public final String switchUrl = "https://log-api.tracking.example/switch/android";

    /**
     * Synchronized so that two threads calling at once cannot each see null and build separate
     * instances.
     */
    public static synchronized ClientLogReporter getInstance() {
        if (instance == null) {
            instance = new ClientLogReporter();
        }

        return instance;
    }

    /**
     * 获取切换地址
     */
    public String getSwitchUrl() {
        // AFCommon.debug alone chooses between the QA endpoint and the production endpoint.
        if (AFCommon.debug) {
            return qaSwitchUrl;
        }

        return switchUrl;
    }

    // Step--------------------------------Center--------------------------------------------

    /**
     * Center 事件
     */
    public enum CenterEvent {

        /**
         * Only enterCenter renews centerUniqueId. Each constant's name() is sent as the sub-event
         * name, so renaming a constant changes the reported data.
         */
        enterCenter("玩家进入用户中心"),
        callGetUserInfoNative("中心拉取用户信息"),
        callGetServiceInfo("中心拉取服务信息"),
        callBindPhoneCallback("玩家绑定了手机号"),
        callChangePwd("玩家修改了登录密码"),
        callChangeFloatButtonState("玩家改变了悬浮窗状态"),
        callChangeAutoLoginState("玩家改变了登录状态"),

        callShowRedDot("中心要求显示悬浮窗红点"),
        callCloseRedDot("中心要求关闭悬浮窗红点"),
        callJumpBrowser("中心跳转到系统浏览器"),
        callJumpTapTap("中心跳转到TapTap游戏论坛"),
        callClosePage("玩家点击关闭按钮"),

        exitCenter("玩家点击物理返回键");

        /**
         * Sent unchanged as the sub-event description of every report for this constant.
         */
        public final String desc;

        CenterEvent(String desc) {
            this.desc = desc;
        }

        /**
         * Returns a new array on each call, listing the constants in declaration order. Unlike
         * values(), it must be extended by hand when a constant is added.
         */
        public static CenterEvent[] listAll() {
            return new CenterEvent[]{
                    enterCenter, callGetUserInfoNative, callGetServiceInfo,
                    callBindPhoneCallback, callChangePwd, callChangeFloatButtonState,
                    callChangeAutoLoginState, callShowRedDot, callCloseRedDot,
                    callJumpBrowser, callJumpTapTap, callClosePage,
                    exitCenter
            };
        }

    }

    /**
     * 上报 Center Event 客户端日志
     */
    public void reportCenterEvent(CenterEvent event, String content) {
        // With client logging off, nothing is tracked and centerUniqueId is not renewed, even for
        // enterCenter.
        if (!AFCommon.enableClientLog) {
            return;
        }

        if (event == null) {
            return;
        }

        // For example, enterCenter followed by callChangePwd sends one ID on both events. A later
        // enterCenter replaces it, and every event after that carries the new ID.
        centerUniqueId = event == CenterEvent.enterCenter ? TrackParams.buildUniqueID() : centerUniqueId;

        TrackParams params = new TrackParams();
        params.setProject(TrackParams.Project.afsdk);
        params.setCodeWhere(this.getCodeWhere());
        params.setEventName("center");

        // Center events are always reported at info level; they skip the Failure-name check that
        // the other flows use.
        params.setEventLevel(TrackParams.EventLevel.info);

        // 添加唯一ID
        params.addEventProperties(TrackParams.EventProperties.event_unique_id, centerUniqueId);

        // 添加子事件名称号
        params.setSubEventName(event.name());
        params.setSubEventDesc(event.desc);

        // TextUtils.isEmpty treats both null and "" as empty, so either one leaves out the content
        // entry.
        if (!TextUtils.isEmpty(content)) {
            // 获取额外内容
            params.addEventContent("content", content);
        }

        // Tracking happens before the device-info post, so the closing event is queued first.
        TrackManager.getInstance().track(params);

        // Both ways out of the center (close button or back key) post device info once per exit.
        if (event == CenterEvent.callClosePage || event == CenterEvent.exitCenter) {
            // 上报DeviceInfo
            TrackManager.getInstance().postDeviceInfo();
        }
    }

    // Step--------------------------------Init------------------------------------

    /**
     * Init 事件
     */
    public enum InitEvent {

        /**
         * Opening event of the init flow; reporting it is the only way initUniqueId gets a new
         * value.
         */
        cpCallAofei("CP开始调用示例SDK的init方法"),

        protocolShowing("示例SDK弹出协议框"),
        protocolRefuse("用户拒绝协议"),
        protocolAccept("用户同意协议"),

        permissionRefused("用户拒绝权限"),
        permissionAllow("用户允许权限"),

        /**
         * Both Failure-named constants here (requestFailure, callbackFailure) are reported at
         * warning level. The refusal constants do not contain Failure, so they stay at info.
         */
        requestFailure("示例SDK请求初始化接口失败"),
        requestSuccess("示例SDK请求初始化接口成功"),

        splashShowing("示例SDK开始闪屏"),

        callbackFailure("示例SDK回调init失败给CP"),
        callbackSuccess("示例SDK回调init成功给CP"),
        ;

        public final String desc;

        InitEvent(String desc) {
            this.desc = desc;
        }

        /**
         * Returns a new array in declaration order each time; a new constant must be added here by
         * hand as well.
         */
        public static InitEvent[] listAll() {
            return new InitEvent[]{
                    cpCallAofei,
                    protocolShowing, protocolRefuse, protocolAccept,
                    permissionRefused, permissionAllow,
                    requestFailure, requestSuccess,
                    splashShowing,
                    callbackFailure, callbackSuccess
            };
        }
    }

    /**
     * 上报Init事件客户端日志
     *
     * @param event Init事件类型
     * @param map   附加参数
     */
    public void reportInitEvent(InitEvent event, Map<String, Object> map) {
        if (!AFCommon.enableClientLog) {
            return;
        }

        // A null event returns before initUniqueId is touched. Past this point, cpCallAofei renews
        // the init ID and every other event reuses the stored one.
        if (event == null) {
            return;
        }

        // 全局记录 event_unique_id
        initUniqueId = event == InitEvent.cpCallAofei ? TrackParams.buildUniqueID() : initUniqueId;

        TrackParams params = new TrackParams();
        params.setProject(TrackParams.Project.afsdk);
        params.setCodeWhere(this.getCodeWhere());
        // The level that follows is chosen by substring: a constant whose name contains Failure,
        // for example requestFailure, becomes warning, and all others become info.
        params.setEventName("init");

        // 错误日志判断
        params.setEventLevel(event.name().contains("Failure") ? TrackParams.EventLevel.warning : TrackParams.EventLevel.info);

        params.setSubEventName(event.name());
        params.setSubEventDesc(event.desc);

        // 添加唯一ID
        params.addEventProperties(TrackParams.EventProperties.event_unique_id, initUniqueId);

        // Each map entry becomes one content field with its value passed through as an Object,
        // added in the map's iteration order. A null or empty map adds nothing.
        if (map != null && !map.isEmpty()) {
            // 获取额外内容
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                params.addEventContent(entry.getKey(), entry.getValue());
            }
        }

        // The device-info post below only follows once the init callback result is known, whether
        // success or failure.
        TrackManager.getInstance().track(params);

        if (event == InitEvent.callbackSuccess || event == InitEvent.callbackFailure) {
            // 上报DeviceInfo
            TrackManager.getInstance().postDeviceInfo();
        }
    }

    // Step--------------------------------Login------------------------------------

    /**
     * Login事件
     */
    public enum LoginEvent {

        /**
         * Opening event of the login flow; it alone renews loginUniqueId.
         */
        cpCallAofei("CP开始调用示例SDK的login方法"),

        jumpPageKeyLogin("跳转到一键登录页面"),
        jumpPageNormalLogin("跳转到普通登录页面"),
        jumpPageIDAuth("跳转到实名认证页面"),

        oneKeyUserOther("一键登录时使用其他方式"),
        /**
         * The name contains Failed rather than Failure, so this error event is still reported at
         * info level.
         */
        oneKeyTokenFailed("一键登录时出现错误"),

        wayOneKey("用户选择一键登录"),
        wayPhone("用户选择手机登录"),
        wayPassword("用户选择密码登录"),
        wayToken("用户选择Token登录"),

        clickPhonePassword("用户点击使用帐密登录"),
        clickThirdTap("用户点击使用TapTap登录"),
        clickPhoneCodeAgain("用户点击重新发送"),
        clickForgetPassword("用户点击忘记密码"),
        clickPasswordPhone("用户点击使用手机登录"),

        clickForgetIndexPassword("用户点击密码引导忘记密码"),
        clickForgetIndexService("用户点击密码引导联系客服"),
        clickForgetNext("用户点击忘记密码下一步"),
        clickResetAgain("用户点击重置密码重新发送"),
        clickResetCodeOK("用户点击重置密码确认重置"),
        clickUserList("用户点击帐号下拉列表"),
        clickLoginOther("用户点击其他帐号登录"),
        clickBindGetCode("用户点击绑定手机获取验证码"),
        clickBindConfirm("用户点击绑定手机确认绑定"),

        clickSafeCodeAgain("用户点击安全验证码重新发送"),
        clickBackToPre("用户点击界面返回"),

        /**
         * Each request pair below splits on the name suffix: the Failure member is reported at
         * warning level, and the Success member at info.
         */
        requestRedDotFailure("示例SDK请求悬浮窗红点失败"),
        requestRedDotSuccess("示例SDK请求悬浮窗红点成功"),
        requestOneKeyLoginFailure("示例SDK请求一键登录失败"),
        requestOneKeyLoginSuccess("示例SDK请求一键登录成功"),
        requestPhoneCodeFailure("示例SDK请求手机验证码失败"),
        requestPhoneCodeSuccess("示例SDK请求手机验证码成功"),
        requestPhoneLoginFailure("示例SDK请求手机登录失败"),
        requestPhoneLoginSuccess("示例SDK请求手机登录成功"),
        requestPasswordLoginFailure("示例SDK请求账密登录失败"),
        requestPasswordLoginSuccess("示例SDK请求账密登录成功"),
        requestTokenLoginFailure("示例SDK请求token登录失败"),
        requestTokenLoginSuccess("示例SDK请求token登录成功"),
        requestResetCodeFailure("示例SDK请求重置密码获取验证码失败"),
        requestResetCodeSuccess("示例SDK请求重置密码获取验证码成功"),
        requestResetPasswordFailure("示例SDK请求重置密码修改密码失败"),
        requestResetPasswordSuccess("示例SDK请求重置密码修改密码成功"),
        requestTapTapLoginFailure("示例SDK请求TapTap登录验证失败"),
        requestTapTapLoginSuccess("示例SDK请求TapTap登录验证成功"),
        requestTapTapBindFailure("示例SDK请求TapTap绑定手机号失败"),
        requestTapTapBindSuccess("示例SDK请求TapTap绑定手机号成功"),
        requestRiskPhoneCodeFailure("示例SDK请求风险控制发送验证码失败"),
        requestRiskPhoneCodeSuccess("示例SDK请求风险控制发送验证码成功"),

        /**
         * callbackLogout is neither success nor failure, so it posts no device info and does not
         * renew playerUniqueId.
         */
        callbackFailure("示例SDK回调login失败给CP"),
        callbackSuccess("示例SDK回调login成功给CP"),
        callbackLogout("示例SDK回调logout给CP"),

        ;

        public final String desc;

        LoginEvent(String desc) {
            this.desc = desc;
        }

        /**
         * Returns a new array in declaration order on each call; a constant left out of this list
         * is missing only from listAll, not from values().
         */
        public static LoginEvent[] listAll() {
            return new LoginEvent[]{
                    cpCallAofei,
                    jumpPageKeyLogin, jumpPageNormalLogin, jumpPageIDAuth,
                    oneKeyUserOther, oneKeyTokenFailed,
                    wayOneKey, wayPhone, wayPassword, wayToken,
                    clickPhonePassword, clickThirdTap, clickPhoneCodeAgain,
                    clickForgetPassword, clickPasswordPhone,
                    clickForgetIndexPassword, clickForgetIndexService,
                    clickForgetNext, clickResetAgain, clickResetCodeOK,
                    clickUserList, clickLoginOther, clickBindGetCode, clickBindConfirm,
                    clickSafeCodeAgain, clickBackToPre,
                    requestRedDotFailure, requestRedDotSuccess,
                    requestOneKeyLoginFailure, requestOneKeyLoginSuccess,
                    requestPhoneCodeFailure, requestPhoneCodeSuccess,
                    requestPhoneLoginFailure, requestPhoneLoginSuccess,
                    requestPasswordLoginFailure, requestPasswordLoginSuccess,
                    requestTokenLoginFailure, requestTokenLoginSuccess,
                    requestResetCodeFailure, requestResetCodeSuccess,
                    requestResetPasswordFailure, requestResetPasswordSuccess,
                    requestTapTapLoginFailure, requestTapTapLoginSuccess,
                    requestTapTapBindFailure, requestTapTapBindSuccess,
                    requestRiskPhoneCodeFailure, requestRiskPhoneCodeSuccess,
                    callbackFailure, callbackSuccess, callbackLogout
            };
        }
    }

    /**
     * 上报 Login Event 客户端日志
     */
    public void reportLoginEvent(LoginEvent event, Map<String, Object> map) {
        // Same guard order as the other flows: the logging switch first, then the null event,
        // before any shared ID changes.
        if (!AFCommon.enableClientLog) {
            return;
        }

        if (event == null) {
            return;
        }

        loginUniqueId = event == LoginEvent.cpCallAofei ? TrackParams.buildUniqueID() : loginUniqueId;

        TrackParams params = new TrackParams();
        params.setProject(TrackParams.Project.afsdk);
        params.setCodeWhere(this.getCodeWhere());
        params.setEventName("login");

        // 错误判定
        params.setEventLevel(event.name().contains("Failure") ? TrackParams.EventLevel.warning : TrackParams.EventLevel.info);

        //子事件名称
        params.setSubEventName(event.name());
        //子事件描述
        params.setSubEventDesc(event.desc);

        // Map entries are added before the unique ID and the success-only fields, each as an event
        // content field.
        if (map != null && !map.isEmpty()) {
            // 获取额外内容
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                params.addEventContent(entry.getKey(), entry.getValue());
            }
        }

        // 添加唯一ID
        params.addEventProperties(TrackParams.EventProperties.event_unique_id, loginUniqueId);

        // 成功时处理
        if (event == LoginEvent.callbackSuccess) {
            // 登录成功添加用户名
            params.setAccountID(AFSDK.instance().getCurrentUser().userId);
            // On callbackSuccess, both the account ID and the username come from AFSDK's current
            // user. That user must therefore already be set when the success event is reported,
            // because its fields are read directly.
            params.addEventProperties(TrackParams.EventProperties.username, AFSDK.instance().getCurrentUser().username);
        }

        TrackManager.getInstance().track(params);

        // Only the two final callbacks post device info; intermediate request results do not.
        if (event == LoginEvent.callbackSuccess || event == LoginEvent.callbackFailure) {
            // 上报DeviceInfo
            TrackManager.getInstance().postDeviceInfo();
        }

        // Renewed after tracking, so the login success event itself does not carry the new player
        // ID; later reportPlayerInfo calls use it until the next successful login.
        playerUniqueId = event == LoginEvent.callbackSuccess ? TrackParams.buildUniqueID() : playerUniqueId;
    }

    // Step--------------------------------Pay------------------------------------

    /**
     * Pay 事件
     */
    public enum PayEvent {

        /**
         * Opening event of the pay flow; it renews payUniqueId, but only when the checks in
         * reportPayEvent pass.
         */
        cpCallAofei("CP开始调用示例SDK的pay方法"),

        requestPayWayFailure("示例SDK获取支付方式失败"),
        requestPayWaySuccess("示例SDK获取支付方式成功"),

        /**
         * Choice events contain no Failure in their names, so they are always reported at info
         * level.
         */
        userChooseAli("示例SDK用户点击选择支付宝"),
        userChooseWechat("示例SDK用户点击选择微信"),
        userChooseUinon("示例SDK用户点击选择银联"),
        userChooseVirtual("示例SDK用户默认选择虚拟充值"),
        userChooseAliScan("示例SDK用户点击选择支付宝扫码"),
        userChooseWechatScan("示例SDK用户点击选择微信扫码"),
        userChooseAliHuabei("示例SDK用户点击选择支付宝花呗"),

        requestBestCouponFailure("示例SDK支付前获取最优优惠券失败"),
        requestBestCouponSuccess("示例SDK支付前获取最优优惠券成功"),
        requestCouponListFailure("示例SDK获取优惠券列表失败"),
        requestCouponListSuccess("示例SDK获取优惠券列表成功"),
        userClickCouponItem("示例SDK点击优惠券条目"),

        requestOrderAliFailure("示例SDK选择Ali支付方式后下单失败"),
        requestOrderAliSuccess("示例SDK选择Ali支付方式后下单成功"),
        requestOrderWechatFailure("示例SDK选择Wechat支付方式后下单失败"),
        requestOrderWechatSuccess("示例SDK选择Wechat支付方式后下单成功"),
        requestOrderUinonFailure("示例SDK选择Uinon支付方式后下单失败"),
        requestOrderUinonSuccess("示例SDK选择Uinon支付方式后下单成功"),
        requestOrderVirtualFailure("示例SDK选择Virtual支付方式后下单失败"),
        requestOrderVirtualSuccess("示例SDK选择Virtual支付方式后下单成功"),
        requestOrderWechatScanFailure("示例SDK选择WechatScan支付方式后下单失败"),
        requestOrderWechatScanSuccess("示例SDK选择WechatScan支付方式后下单成功"),
        requestOrderAliScanFailure("示例SDK选择AliScan支付方式后下单失败"),
        requestOrderAliScanSuccess("示例SDK选择AliScan支付方式后下单成功"),

        requestOrderAliHuabeiFailure("示例SDK选择AliHuabei支付方式后下单失败"),
        requestOrderAliHuabeiSuccess("示例SDK选择AliHuabei支付方式后下单成功"),

        paymentAliFailure("示例SDK选择Ali支付方式后付款失败"),
        paymentAliSuccess("示例SDK选择Ali支付方式后付款成功"),
        paymentWechatFailure("示例SDK选择Wechat支付方式后付款失败"),
        paymentWechatSuccess("示例SDK选择Wechat支付方式后付款成功"),
        paymentUinonFailure("示例SDK选择Uinon支付方式后付款失败"),
        paymentUinonSuccess("示例SDK选择Uinon支付方式后付款成功"),
        paymentWechatScanFailure("示例SDK选择WechatScan支付方式后付款失败"),
        paymentWechatScanSuccess("示例SDK选择WechatScan支付方式后付款成功"),
        paymentAliScanFailure("示例SDK选择AliScan支付方式后付款失败"),
        paymentAliScanSuccess("示例SDK选择AliScan支付方式后付款成功"),
        paymentAliHuabeiFailure("示例SDK选择AliHuabei支付方式后付款失败"),
        paymentAliHuabeiSuccess("示例SDK选择AliHuabei支付方式后付款成功"),

        requestWebPayResultFailure("示例SDK查询Web支付结果失败"),
        requestWebPayResultSuccess("示例SDK查询Web支付结果成功"),

        callbackFailure("示例SDK回调pay失败给CP"),
        callbackSuccess("示例SDK回调pay成功给CP"),

        ;

        public final String desc;

        PayEvent(String desc) {
            this.desc = desc;
        }

        /**
         * Returns a new array in declaration order; the trailing comma before the closing brace is
         * legal in a Java array initializer.
         */
        public static PayEvent[] listAll() {
            return new PayEvent[]{
                    cpCallAofei,
                    requestPayWayFailure, requestPayWaySuccess,
                    userChooseAli, userChooseWechat, userChooseUinon, userChooseVirtual, userChooseAliScan, userChooseWechatScan, userChooseAliHuabei,
                    requestBestCouponFailure, requestBestCouponSuccess,
                    requestCouponListFailure, requestCouponListSuccess,
                    userClickCouponItem,
                    requestOrderAliFailure, requestOrderAliSuccess,
                    requestOrderWechatFailure, requestOrderWechatSuccess,
                    requestOrderUinonFailure, requestOrderUinonSuccess,
                    requestOrderVirtualFailure, requestOrderVirtualSuccess,
                    requestOrderWechatScanFailure, requestOrderWechatScanSuccess,
                    requestOrderAliScanFailure, requestOrderAliScanSuccess,
                    requestOrderAliHuabeiFailure, requestOrderAliHuabeiSuccess,
                    paymentAliFailure, paymentAliSuccess,
                    paymentWechatFailure, paymentWechatSuccess,
                    paymentUinonFailure, paymentUinonSuccess,
                    paymentWechatScanFailure, paymentWechatScanSuccess,
                    paymentAliScanFailure, paymentAliScanSuccess,
                    paymentAliHuabeiFailure, paymentAliHuabeiSuccess,
                    requestWebPayResultFailure, requestWebPayResultSuccess,
                    callbackFailure, callbackSuccess,
            };
        }
    }

    /**
     * 上报 Pay 事件
     */
    public void reportPayEvent(PayEvent event, Map<String, Object> map) {
        // Role info comes from UserSession rather than from the caller, so a pay event needs a
        // role already stored in the session.
        AFRoleInfo roleInfo = UserSession.getInstance().getRoleInfo();

        // Besides the logging switch, pay reports need order data in AFPayEvent.mPayInfo; without
        // it the event is dropped.
        if (!AFCommon.enableClientLog || AFPayEvent.mPayInfo == null) {
            return;
        }

        if (event == null) {
            return;
        }

        // Without a session role the event is dropped. This includes cpCallAofei, in which case
        // payUniqueId keeps its old value.
        if (roleInfo == null) {
            return;
        }

        // For example, cpCallAofei, then userChooseAli, then paymentAliSuccess all share the ID
        // created by the first call.
        payUniqueId = event == PayEvent.cpCallAofei ? TrackParams.buildUniqueID() : payUniqueId;

        TrackParams params = new TrackParams();

        // 分组信息
        params.setProject(TrackParams.Project.afsdk);

        // 用户信息
        params.setAccountID(UserSession.getInstance().getCurrentUserId());

        // The account ID is taken from UserSession here, whereas login success takes it from
        // AFSDK's current user.
        params.setCodeWhere(this.getCodeWhere());
        // 事件名称
        params.setEventName("pay");

        // 错误判定
        params.setEventLevel(event.name().contains("Failure") ? TrackParams.EventLevel.warning : TrackParams.EventLevel.info);

        // 子事件名称
        params.setSubEventName(event.name());
        // 子事件描述
        params.setSubEventDesc(event.desc);

        // 添加额外内容
        if (map != null && !map.isEmpty()) {
            // Caller-supplied content is added first; the fixed order and role properties below
            // come from mPayInfo and the session role, not from the map.
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                params.addEventContent(entry.getKey(), entry.getValue());
            }
        }

        // 添加唯一ID
        params.addEventProperties(TrackParams.EventProperties.event_unique_id, payUniqueId);
        // The username comes from the session on every pay event, not only on success as in the
        // login flow.
        params.addEventProperties(TrackParams.EventProperties.username, UserSession.getInstance().getCurrentUsername());
        // Product and order identifiers are read from mPayInfo on each call, so they reflect
        // whatever order is stored at reporting time.
        params.addEventProperties(TrackParams.EventProperties.cp_order_id, AFPayEvent.mPayInfo.getCpOrderId());
        params.addEventProperties(TrackParams.EventProperties.product_id, AFPayEvent.mPayInfo.getProductId());
        params.addEventProperties(TrackParams.EventProperties.product_name, AFPayEvent.mPayInfo.getProductName());
        // Server and role fields come from the session role, so they describe the role stored when
        // the event is reported.
        params.addEventProperties(TrackParams.EventProperties.server_id, roleInfo.getServerId());
        params.addEventProperties(TrackParams.EventProperties.server_name, roleInfo.getServerName());
        params.addEventProperties(TrackParams.EventProperties.role_id, roleInfo.getRoleId());
        params.addEventProperties(TrackParams.EventProperties.role_name, roleInfo.getRoleName());
        params.addEventProperties(TrackParams.EventProperties.role_level, roleInfo.getRoleLevel());

        // The order number is sent only when it is non-empty, so events reported before an order
        // exists carry no order_id.
        if (!TextUtils.isEmpty(AFPayEvent.mPayInfo.getOrderNO())) {
            params.addEventProperties(TrackParams.EventProperties.order_id, AFPayEvent.mPayInfo.getOrderNO());
        }
        // Likewise, pay_channel is left out until a pay way has been recorded in mPayInfo.
        if (!TextUtils.isEmpty(AFPayEvent.mPayInfo.getPayWay())) {
            params.addEventProperties(TrackParams.EventProperties.pay_channel, AFPayEvent.mPayInfo.getPayWay());
        }

        TrackManager.getInstance().track(params);

        // Only the final callback to the caller, success or failure, triggers the device-info
        // post.
        if (event == PayEvent.callbackSuccess || event == PayEvent.callbackFailure) {
            // 上报DeviceInfo
            TrackManager.getInstance().postDeviceInfo();
        }
    }

    // Step--------------------------------Player------------------------------------

    /**
     * Player 事件
     */
    public void reportPlayerInfo(AFRoleInfo data) {
        // Unlike the other flows, player reports neither create nor renew an ID; they reuse
        // playerUniqueId from the last successful login.
        if (!AFCommon.enableClientLog) {
            return;
        }

        // data is dereferenced here, and role details that fail isValidateForSubmitRoleInfo are
        // not reported.
        if (!data.isValidateForSubmitRoleInfo()) {
            return;
        }

        TrackParams params = new TrackParams();

        // 分组信息
        params.setProject(TrackParams.Project.afsdk);

        // 用户信息
        params.setAccountID(UserSession.getInstance().getCurrentUserId());

        params.setCodeWhere(this.getCodeWhere());
        // 事件名称
        params.setEventName("player");
        // 事件等级
        params.setEventLevel(TrackParams.EventLevel.info);

        // 添加额外内容
        params.addEventContent("role_id", data.getRoleId());
        // Role fields are written twice: as event content, which also includes the zone fields,
        // and as event properties below.
        params.addEventContent("role_name", data.getRoleName());
        params.addEventContent("role_level", data.getRoleLevel());
        params.addEventContent("zone_id", data.getZoneId());
        params.addEventContent("zone_name", data.getZoneName());
        params.addEventContent("server_id", data.getServerId());
        params.addEventContent("server_name", data.getServerName());

        // 添加唯一ID
        params.addEventProperties(TrackParams.EventProperties.event_unique_id, playerUniqueId);
        // The username and account ID come from UserSession, not from data.
        params.addEventProperties(TrackParams.EventProperties.username, UserSession.getInstance().getCurrentUsername());
        params.addEventProperties(TrackParams.EventProperties.role_id, data.getRoleId());
        params.addEventProperties(TrackParams.EventProperties.role_name, data.getRoleName());
        params.addEventProperties(TrackParams.EventProperties.role_level, data.getRoleLevel());
        params.addEventProperties(TrackParams.EventProperties.server_id, data.getServerId());
        params.addEventProperties(TrackParams.EventProperties.server_name, data.getServerName());

        // Every accepted player report is followed by a device-info post, unconditionally.
        TrackManager.getInstance().track(params);

        // 上报DeviceInfo
        TrackManager.getInstance().postDeviceInfo();
    }

    // Step--------------------------------Other------------------------------------

    /**
     * 将字符串转化为Pay事件上报
     */
    public void reportPayEventByName(String eventName, Map<String, Object> map) {
        // valueOf needs the exact, case-sensitive constant name, for example "paymentAliSuccess".
        // An unknown name throws IllegalArgumentException and a null name throws
        // NullPointerException; both are caught, printed, and nothing is reported.
        try {
            PayEvent event = PayEvent.valueOf(eventName);
            this.reportPayEvent(event, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 延迟执行 TrackManager 的 fetchConfig
     */
    public void flushLogs() {
        // Returns with nothing scheduled when logging is off; otherwise it schedules
        // TrackManager.fetchConfig on the main thread after a 100 ms delay via DialogUtil.
        if (!AFCommon.enableClientLog) {
            return;
        }

        // 等待 100毫秒再进行
        DialogUtil.runOnMainDelayed(() -> TrackManager.getInstance().fetchConfig(), 100L);
    }

    /**
     * 获取打点位置，这里直接取调用的人的位置
     */
    public final String getCodeWhere() {
        // Frames 4 and 5 are fixed depths into the current stack, so the result names the intended
        // callers only when this method is called directly from a report method. Any extra
        // wrapper, such as reportPayEventByName, shifts which frames are named.
        try {
            StackTraceElement currentElement = Thread.currentThread().getStackTrace()[4];
            StackTraceElement lastFirst = Thread.currentThread().getStackTrace()[5];

            // The result has the form class-method-line --> class-method-line, for example
            // "com.example.Foo-onClick-42 --> com.example.Bar-run-17", naming the nearer frame
            // first.
            return currentElement.getClassName() + "-" + currentElement.getMethodName() + "-" + currentElement.getLineNumber()
                    + " --> " + lastFirst.getClassName() + "-" + lastFirst.getMethodName() + "-" + lastFirst.getLineNumber();
        } catch (Exception e) {
            // A stack shallower than six frames throws ArrayIndexOutOfBoundsException here; it is
            // printed and the location becomes an empty string instead of failing the report.
            e.printStackTrace();
            return "";
        }
    }

}
