/*
 * Holds the host and page addresses for the dev, QA, production and local environments as plain
 * mutable static strings that ApiUrls.initUrls reads. The fields are not final, so
 * applyPartnerHosts can replace the QA and production API and pay hosts in place. It must run
 * before ApiUrls.initUrls, because the URLs built there copy the host values at that moment.
 */
package com.melsalia.constants;

/**
 * Global URL definitions (host / gm / pay endpoints).
 */
public class ServerUrls {
    // api host
    public static String devApiHost = "https://api-dev.gamevendor.example";
    public static String qaApiHost = "https://api-qa.gamevendor.example";
    public static String apiHost = "https://api.gamevendor.example";
    // pay host
    public static String devPayHost = "https://pay-dev.gamevendor.example";
    public static String qaPayHost = "https://pay-qa.gamevendor.example";
    public static String payHost = "https://pay.gamevendor.example";
    public static String debugLocalHost = "http://192.168.22.227:8080/";
    public static String testSdkBase = "https://test-sdk.gamevendor.example/m/new/";
    public static String sdkBase = "https://sdk.gamevendor.example/m/new/";
    /**
     * These page URLs are joined from the base fields when the class is initialized. Reassigning
     * debugLocalHost, testSdkBase or sdkBase later does not change them.
     */
    public static String localShimingUrl = debugLocalHost + "shiming.html";
    public static String testShimingUrl = testSdkBase + "shiming.html";
    public static String shimingUrl = sdkBase + "shiming.html";
    public static String localCouponUrl = debugLocalHost + "sdk-coupon.html";
    /**
     * The coupon pages live under the sdk-joy-new folder instead of new, so they are written out
     * in full rather than built from the sdk base fields.
     */
    public static String testCouponUrl = "https://test-sdk.gamevendor.example/m/sdk-joy-new/sdk-coupon.html";
    public static String couponUrl = "https://sdk.gamevendor.example/m/sdk-joy-new/sdk-coupon.html";
    public static String testGmUrl = "https://test-sdk.gamevendor.example/m/new/gm/";
    public static String gmUrl = "https://sdk.gamevendor.example/m/new/gm/";
    public static String testPassportUrl = "https://test-www.gamevendor.example/m/passport/index.html";
    public static String passportUrl = "https://www.gamevendor.example/m/passport/index.html";
    public static String qaAgreementUrl = "https://webapp.gamevendor.example/agreement/qa/afsdk/agreement.html";
    public static String agreementUrl = "https://webapp.gamevendor.example/agreement/pro/afsdk/agreement.html";
    public static String qaPrivacyUrl = "https://webapp.gamevendor.example/agreement/qa/afsdk/privacy-policy.html";
    public static String privacyUrl = "https://webapp.gamevendor.example/agreement/pro/afsdk/privacy-policy.html";

    /**
     * Overrides the QA and production API and pay hosts when AFCommon.isHHW() is set.
     */
    public static void applyPartnerHosts() {
        // Only the four QA and production hosts are replaced. The dev hosts and every page address
        // keep their values.
        if (AFCommon.isHHW()) {
            qaApiHost = "https://api-partner-qa.gamevendor.example";
            qaPayHost = "https://pay-partner-qa.gamevendor.example";
            apiHost = "https://api-partner.gamevendor.example";
            payHost = "https://pay-partner.gamevendor.example";
        }
    }
}
