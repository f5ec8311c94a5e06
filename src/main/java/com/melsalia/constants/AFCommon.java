/*
 * Holds the SDK's process-wide settings as mutable static fields that other code reads directly.
 * init copies a caller-supplied AFConfig, plus the app's version name and package name, into these
 * fields. It then restores the protocol flag from preferences and prepares the host and URL
 * tables. update later overwrites the server-controlled switches, tip texts and under-age time
 * window from a JSON result. Fields start with hard-coded defaults, so anything read before init
 * or update sees those defaults. Of the server values, update persists only the protocol flag.
 */
package com.melsalia.constants;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.melsalia.utils.PreferenceUtils;
import com.melsalia.utils.Util;
import com.melsalia.utils.crypto.CipherHelper;

import org.json.JSONObject;

public class AFCommon {
    public static final String SDK_TAG = "GameSDK";

    /**
     * Set from the config in init; it also decides which ID isHHW compares appId against.
     */
    public static boolean debug = false;
    public static int channel = 0;
    public static boolean isSeparate = true;
    public static String appId;
    public static String appKey;
    public static String subChannel;
    public static int subChannelId;
    public static String gameName; //游戏名称

    public static String serviceQQ = "100000000";
    public static String servicePhone = "000-00000000";

    public static String gameVersion;
    public static String packageName;

    public static int screenOrientation;
    public static boolean backPressedInvalid = false; //判断back键是否有效
    public static boolean enableProtocol = true; //协议接入，默认开启
    public static boolean showSplash = true; //是否显示欢迎页
    public static boolean enableFullscreen = true; //是否支持全面屏
    /**
     * Copied from AFConfig, whose setter keeps it within 1..3.
     */
    public static int floatViewLocation; //1左，2右，3隐藏

    /**
     * Default of 120; update replaces it with optInt, which yields 0 when the key is missing.
     */
    public static int chargePopDelayTime = 120;
    public static boolean hasPushNews = false;
    public static boolean underAgeLogin = true;
    public static boolean isHoliday = false;
    public static boolean isGrayMode = false;
    public static String timeTips="亲爱的玩家，本游戏已设置仅可在每周五、周六、周日和法定节假日每日20时至21时向年满12周岁的未成年人提供1小时网络游戏服务，其它时段不以任何形式为未成年人提供游戏服务，超时系统自动下线。";
    public static String holidayTips="根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，未成年玩家（未满18周岁）节假日累计在线时长达到3.0小时将无法继续游戏，您在线时间已超，请合理安排时间。";
    public static String weekdayTips="根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，未成年玩家（未满18周岁）累计在线时长达到1.5小时将无法继续游戏，您在线时间已超，请合理安排时间。";
    /**
     * Kept as "HH:mm" text; update restores these defaults when the server sends an empty or
     * missing value.
     */
    public static String underAgeStartTime = "20:00";
    public static String underAgeEndTime = "21:00";

    public static boolean enableNewNotice = false; //是否开启公告系统
    public static boolean enableImei = false; //是否开启IMEI获取
    public static boolean enableAndroidId = true; //是否允许获取AndroidId
    public static boolean enableClientLog = true; //是否开启客户端日志埋点
    public static boolean enableAutoLogin = false; //是否开启自动登录
    public static boolean enableCredit = false;
    public static boolean enableCustomerService = false; //是否开启客服系统
    public static boolean floatButtonClient = true; //是否显示悬浮球(本地)
    public static boolean floatButtonUser = true; //是否显示悬浮球(本地)
    public static boolean floatButtonServer = false; //是否显示悬浮球(服务端)
    public static boolean enableCertification = true; //是否开启实名认证
    public static boolean enableTourist = false; //是否允许游客模式登录

    public static boolean isLogout = false;

    public static String clientATAuthKey;

    public static boolean enableTaptapLogin = false;

    public static String certificationTips="为了更好地保障您的个人权益，网络游戏用户需要使用有效身份证件进行实名认证，确保安全登录游戏，否则将无法进入游戏。";



    /**
     * Held statically, so the context passed to init stays referenced for the life of the process;
     * the lint warning for that is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    /**
     * Both context and config are dereferenced without checks, so neither may be null.
     */
    public static void init(Context context, AFConfig config) {
        AFCommon.context = context;
        debug = config.isDebug();
        AFCommon.appId = config.getAppId();
        AFCommon.appKey = config.getAppKey();
        AFCommon.channel = config.getChannel();
        AFCommon.gameName = config.getGameName();
        AFCommon.subChannel = config.getSubChannel();
        AFCommon.subChannelId = config.getSubChannelId();
        AFCommon.backPressedInvalid = config.isBackPressedInvalid();

        AFCommon.screenOrientation = config.getScreenOrientation();
        // The version comes from the installed package's version name, not from the config.
        AFCommon.gameVersion = Util.getVersionName(context);
        AFCommon.packageName = context.getPackageName();
        AFCommon.floatViewLocation = config.getFloatViewLocation();
        AFCommon.isSeparate = config.getSeparate();
        AFCommon.showSplash = config.isShowSplash();
        AFCommon.enableFullscreen = config.isEnableFullscreen();

        if (AFCommon.debug) {
            Util.showToastOnUiThread(context, "当前为测试模式！");
        }

        // The stored flag wins; the config value is only passed as the argument to
        // getProtocolFlag.
        boolean protocolFirst = config.isEnableProtocolFirst();
        AFCommon.enableProtocol = PreferenceUtils.instance().getProtocolFlag(protocolFirst);

        // Partner hosts are applied before URL initialisation, and that order is kept here.
        ServerUrls.applyPartnerHosts();
        ApiUrls.initUrls();
    }

    /**
     * Returns true only when appId matches "18083101" in debug mode or "23030201" otherwise,
     * ignoring case. A null appId gives false, because equalsIgnoreCase on a literal returns false
     * for null.
     */
    public static boolean isHHW() {

        if (debug) {
            return "18083101".equalsIgnoreCase(appId);
        } else {
            return "23030201".equalsIgnoreCase(appId);
        }
    }

    /**
     * Only an exact 0 counts as landscape; AFConfig maps any input other than 0 or 1 to 0.
     */
    public static boolean isScreenLandscape() {
        return screenOrientation == 0;
    }

    /**
     * result must be non-null. Missing int keys read as 0, so absent switches turn off. Missing
     * serviceQQ or servicePhone become empty strings and replace the defaults.
     */
    public static void update(JSONObject result) {
        AFCommon.serviceQQ = result.optString("serviceQQ");
        AFCommon.servicePhone = result.optString("servicePhone");
        AFCommon.enableCustomerService = result.optInt("enableCustomerService") != 0;
        AFCommon.enableNewNotice = result.optInt("enableNewNotice") != 0;
        AFCommon.chargePopDelayTime = result.optInt("chargePopDelayTime");
        AFCommon.enableCertification = result.optInt("enableCertification") != 0;
        AFCommon.enableTourist = result.optInt("enableTourist") != 0;
        AFCommon.underAgeLogin = result.optInt("underAgeLogin") != 0;
        AFCommon.isHoliday= result.optInt("isHoliday") != 0;
        AFCommon.isGrayMode = result.optInt("isGray")!=0;
        AFCommon.enableCredit = result.optInt("enableCredit") != 0;
        AFCommon.floatButtonServer = result.optInt("floatButton") != 0;
        // The server value overrides the flag restored in init and is written back to preferences
        // at the end, so the next init reads it.
        AFCommon.enableProtocol = result.optInt("enableProtocol") != 0;
        AFCommon.enableAutoLogin = result.optInt("autoLogin") != 0;
        AFCommon.enableTaptapLogin = result.optInt("enableTaptapLogin") != 0;
        // Each text falls back to the same built-in wording as its field initialiser when the
        // server value is empty or absent.
        AFCommon.certificationTips = TextUtils.isEmpty(result.optString("certificationTips")) ? "为了更好地保障您的个人权益，网络游戏用户需要使用有效身份证件进行实名认证，确保安全登录游戏，否则将无法进入游戏。" : result.optString("certificationTips");
        AFCommon.timeTips = TextUtils.isEmpty(result.optString("timeTips")) ? "亲爱的玩家，本游戏已设置仅可在每周五、周六、周日和法定节假日每日20时至21时向年满12周岁的未成年人提供1小时网络游戏服务，其它时段不以任何形式为未成年人提供游戏服务，超时系统自动下线。" : result.optString("timeTips");
        AFCommon.holidayTips = TextUtils.isEmpty(result.optString("holidayTips")) ? "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，未成年玩家（未满18周岁）节假日累计在线时长达到3.0小时将无法继续游戏，您在线时间已超，请合理安排时间。" : result.optString("holidayTips");
        AFCommon.weekdayTips = TextUtils.isEmpty(result.optString("weekdayTips")) ? "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，未成年玩家（未满18周岁）累计在线时长达到1.5小时将无法继续游戏，您在线时间已超，请合理安排时间。" : result.optString("weekdayTips");
        AFCommon.underAgeStartTime = TextUtils.isEmpty(result.optString("underAgeStartTime")) ? "20:00" : result.optString("underAgeStartTime");
        AFCommon.underAgeEndTime = TextUtils.isEmpty(result.optString("underAgeEndTime")) ? "21:00" : result.optString("underAgeEndTime");
        // The API domain from ApiUrls is passed as the second argument to decrypt, so the result
        // depends on which domain is current.
        AFCommon.clientATAuthKey = CipherHelper.decrypt(result.optString("clientATAuthKey"), ApiUrls.getDomain());
        PreferenceUtils.instance().setProtocolFlag(AFCommon.enableProtocol);
    }
}
