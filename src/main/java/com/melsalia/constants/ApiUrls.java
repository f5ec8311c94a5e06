/*
 * Holds the SDK's endpoint and web page addresses as mutable static strings with no initializer,
 * so each reads null until it is assigned. initUrls picks QA or production hosts from ServerUrls
 * according to AFCommon.debug. It then builds every login, register, password, report and notice
 * endpoint by appending a fixed path to baseUrl, and every order and query endpoint the same way
 * from payBaseUrl. Page URLs are copied whole from ServerUrls, several with an appID query
 * parameter taken from AFCommon.appId. The strings are joined once, so a later change to
 * AFCommon.debug or to the ServerUrls hosts shows up here only after initUrls runs again.
 */
package com.melsalia.constants;

/**
 * Backend API endpoint definitions.
 */
public class ApiUrls {
    // H5
    public static String accountLoginPageUrl;
    /**
     * Set to the sdkBase folder itself rather than a page file, and unlike the account login page
     * it gets no appID parameter.
     */
    public static String phoneLoginPageUrl;
    /**
     * Built from the sdk-coupon page address in ServerUrls, with the appID query appended.
     */
    public static String phoneCodePageUrl;
    /**
     * Built from the gm folder address in ServerUrls, with the appID query appended.
     */
    public static String bindTaptapPageUrl;

    // Pay/order related
    public static String payChannelUrl;
    public static String orderIndexUrl;
    /**
     * orderStatusUrl, orderDetailUrl and orderRecordUrl are all given the same
     * /android/order/index path as orderIndexUrl, so a request to any of the four reaches one
     * endpoint.
     */
    public static String orderStatusUrl;
    public static String orderDetailUrl;
    public static String orderRecordUrl;
    /**
     * Not a URL: initUrls sets it to the fixed channel tag AND_SDK.
     */
    public static String sdkChannel;
    public static String queryOrderUrl;
    public static String queryIndexUrl;
    public static String reserveUrl;
    public static String reservePayUrl;
    public static String reservePageUrl;
    // Let the baseUrl be set during initialization based on the debug mode.
    public static String baseUrl;
    /**
     * Pay and order endpoints are built on this host, which is chosen separately from baseUrl.
     */
    public static String payBaseUrl;

    public static String hostName;
    public static String hostNameAlt;

    //init
    public static String initUrl;
    //phoneRegister
    public static String phoneRegisterUrl;
    //phoneRegisterCode
    public static String phoneRegisterCodeUrl;
    //phoneLoginCode
    public static String phoneLoginCodeUrl;
    //quickPhoneLogin
    public static String quickPhoneLoginUrl;
    //phoneLogin
    public static String phoneLoginUrl;
    //AccountLogin
    public static String accountLoginUrl;
    //visitorLogin
    public static String visitorLoginUrl;
    //tokenLogin
    public static String tokenLoginUrl;
    //taptapLogin
    public static String taptapLoginUrl;
    // bindTaptap
    public static String bindTaptapUrl;
    //riskControlPhoneCode
    public static String riskControlPhoneCodeUrl;
    //phoneRetrieveCode
    public static String phoneRetrieveCodeUrl;
    //phoneRetrieve
    public static String phoneRetrieveUrl;
    //reportRole
    public static String reportRoleUrl;
    //dot
    public static String dotUrl;
    //noticePop
    public static String noticePopUrl;
    //couponPop
    public static String couponPopUrl;
    //noticeReport
    public static String noticeReportUrl;
    public static String agreementPageUrl;
    public static String privacyPageUrl;
    public static String passwordRetrievePageUrl;


    /**
     * Returns a bare host name with no scheme, chosen by AFCommon.debug on each call. It is a
     * literal, so it does not follow the ServerUrls hosts or applyPartnerHosts.
     */
    public static String getDomain() {
        if (AFCommon.debug) {
            return "qa.gamevendor.example";
        } else {
            return "on.gamevendor.example";
        }
    }

    /**
     * Must run after AFCommon.debug, AFCommon.appId and any host override are set, because it
     * reads them once and stores the joined strings. A field read before this call is null.
     */
    public static void initUrls() {
        baseUrl = AFCommon.debug ? ServerUrls.qaApiHost : ServerUrls.apiHost;
        // Example: with debug on, baseUrl is ServerUrls.qaApiHost, so initUrl becomes qaApiHost
        // followed by /android/init/index. With debug off, the same path is appended to apiHost.
        initUrl = baseUrl + "/android/init/index";
        //accountLogin
        accountLoginUrl = baseUrl + "/android/login/afuser";
        //visitorLogin
        visitorLoginUrl = baseUrl + "/android/login/visitor";
        //tokenLogin
        tokenLoginUrl = baseUrl + "/android/login/token";
        //taptapLogin
        taptapLoginUrl = baseUrl + "/android/login/taptap";
        //bindTaptap
        bindTaptapUrl = baseUrl + "/android/login/bindTaptap";
        //riskControlPhoneCode
        riskControlPhoneCodeUrl = baseUrl + "/android/riskcontrol/phoneCode";
        //registerByPhone
        phoneRegisterUrl = baseUrl + "/android/register/phone";
        //registerByPhone code
        phoneRegisterCodeUrl = baseUrl + "/android/register/phoneCode";
        //loginByPhone code
        phoneLoginCodeUrl = baseUrl + "/android/login/phoneCode";
        //loginByPhone
        phoneLoginUrl = baseUrl + "/android/login/phone";
        //quickLoginByPhone
        quickPhoneLoginUrl = baseUrl + "/android/login/quickPhone";
        //phonePasswordRetrieve
        phoneRetrieveUrl = baseUrl + "/android/password/phoneRetrieve";
        //phonePasswordRetrieveCode
        phoneRetrieveCodeUrl = baseUrl + "/android/password/phoneRetrieveCode";
        //reportRole
        reportRoleUrl = baseUrl + "/android/report/role";
        //dot
        dotUrl = baseUrl + "/android/dot/index";
        //noticePop
        noticePopUrl = baseUrl + "/android/notice/pop";
        //couponPop
        couponPopUrl = baseUrl + "/android/coupon/pop";
        //noticeReport
        noticeReportUrl = baseUrl + "/android/notice/report";
        //pwd show
        passwordRetrievePageUrl = AFCommon.debug ? ServerUrls.testPassportUrl : ServerUrls.passportUrl;
        // Each page URL is first reassigned from ServerUrls and only then given ?appID=. Calling
        // initUrls again therefore yields one query parameter rather than a growing chain.
        passwordRetrievePageUrl = passwordRetrievePageUrl + "?appID=" + AFCommon.appId;
        accountLoginPageUrl = AFCommon.debug ? ServerUrls.testShimingUrl : ServerUrls.shimingUrl;
        accountLoginPageUrl = accountLoginPageUrl + "?appID=" + AFCommon.appId;
        phoneLoginPageUrl = AFCommon.debug ? ServerUrls.testSdkBase : ServerUrls.sdkBase;
        bindTaptapPageUrl = AFCommon.debug ? ServerUrls.testGmUrl : ServerUrls.gmUrl;
        bindTaptapPageUrl = bindTaptapPageUrl + "?appID=" + AFCommon.appId;
        phoneCodePageUrl = AFCommon.debug ? ServerUrls.testCouponUrl : ServerUrls.couponUrl;
        phoneCodePageUrl = phoneCodePageUrl + "?appID=" + AFCommon.appId;
        agreementPageUrl = AFCommon.debug ? ServerUrls.qaAgreementUrl : ServerUrls.agreementUrl;
        privacyPageUrl = AFCommon.debug ? ServerUrls.qaPrivacyUrl : ServerUrls.privacyUrl;
        // Pay related endpoints based on payBaseUrl
        payBaseUrl = AFCommon.debug ? ServerUrls.qaPayHost : ServerUrls.payHost;
        // These paths use payBaseUrl, so they follow qaPayHost or payHost rather than the API
        // host.
        payChannelUrl = payBaseUrl + "/android/order/payChannel";
        orderIndexUrl = payBaseUrl + "/android/order/index";
        orderStatusUrl = payBaseUrl + "/android/order/index";
        orderDetailUrl = payBaseUrl + "/android/order/index";
        orderRecordUrl = payBaseUrl + "/android/order/index";

        // Basic payment parameters and query endpoints
        sdkChannel = "AND_SDK";
        // queryOrderUrl has no /android segment in its path, unlike queryIndexUrl.
        queryOrderUrl = payBaseUrl + "/query/order";
        queryIndexUrl = payBaseUrl + "/android/query/index";
    }
}
