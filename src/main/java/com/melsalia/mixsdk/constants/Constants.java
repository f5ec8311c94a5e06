/*
 * Gathers the SDK's shared constants and a few mutable static fields that act as process-wide
 * state. The mutable fields hold the under-age play window and tips, a holiday flag, a
 * screenshot-share switch, game update data and per-flow unique IDs. The final fields hold plugin
 * type codes, configuration key names, default class names, user-facing messages tagged with
 * bracketed codes, and server addresses.
 */
package com.melsalia.mixsdk.constants;

import com.melsalia.mixsdk.model.GameUpdate;

/**
 * SDK常量类
 */
public class Constants {

    /**
     * Mutable statics: any class can reassign them, and each later reader in the process sees the
     * new value.
     */
    public static String underAgeTimeTips = "";
    public static boolean underAgeLogin = false;
    public static boolean isHoliday = false;
    public static boolean enableScreenshotShare = false;
    /**
     * The window is kept as "HH:mm" text; the defaults of 20:00 to 21:00 match the hours named in
     * TEENAGER_BETWEEN_TIME_TIPS.
     */
    public static String underAgeStartTime = "20:00";
    public static String underAgeEndTime = "21:00";

    /**
     * Created eagerly so that readers get a GameUpdate object rather than null before any update
     * data is filled in.
     */
    public static GameUpdate gameUpdate = new GameUpdate();

    /**
     * Plugin type codes run from 1 to 13 with no gaps or repeats, so each value names exactly one
     * plugin kind.
     */
    public static final int PLUGIN_TYPE_USER = 1;
    public static final int PLUGIN_TYPE_PAY = 2;
    public static final int PLUGIN_TYPE_PUSH = 3;
    public static final int PLUGIN_TYPE_SHARE = 4;
    public static final int PLUGIN_TYPE_ANALYTICS = 5;
    public static final int PLUGIN_TYPE_DOWNLOAD = 6;
    public static final int PLUGIN_TYPE_SPEECH = 7;
    public static final int PLUGIN_TYPE_ADDICTION = 8;
    public static final int PLUGIN_TYPE_LOG_LOCAL = 9;
    public static final int PLUGIN_TYPE_LOG_TRACK = 10;
    public static final int PLUGIN_TYPE_DEVICE_REPORT = 11;
    public static final int PLUGIN_TYPE_GAME_UPDATE = 12;
    public static final int PLUGIN_TYPE_SHARE_CHANNEL = 13;

    /**
     * 默认接口实现类,占位用
     */
    public static final String PLUGIN_DEFAULT_USER = "com.melsalia.mixsdk.defaultchannel.SimpleDefaultUser";
    /**
     * Both defaults are fully qualified class names held as strings, not class references.
     */
    public static final String PLUGIN_DEFAULT_PAY = "com.melsalia.mixsdk.defaultchannel.SimpleDefaultPay";

    /**
     * 版本名称
     */
    public static final String NAME_CHANNEL_SDK_VERSION = "JOY_SDK_VERSION_NAME";

    /**
     * 版本号
     */
    public static final String NAME_VERSION_CODE = "JOY_SDK_VERSION_CODE";

    /**
     * Game appId
     */
    public static final String NAME_APPID = "JOY_APPID";

    /**
     * Game appkey
     */
    public static final String NAME_APPKEY = "JOY_APPKEY";

    /**
     * These key names are lookup strings, not the values themselves. Their prefixes differ in case
     * (JOY_ versus Joy_), so each must be matched exactly as written.
     */
    public static final String NAME_JOY_ROLE_LOGIN_URL = "JOY_ROLE_LOGIN_URL";

    /**
     * 主渠道ID
     */
    public static final String NAME_CHANNEL = "JOY_Channel";

    /**
     * 主渠道名称
     */
    public static final String NAME_CHANNEL_NAME = "JOY_ChannelName";

    /**
     * 子渠道ID
     */
    public static final String NAME_CHANNEL_SUB = "Joy_ChannelSub";

    /**
     * 子渠道名称
     */
    public static final String NAME_CHANNEL_SUB_NAME = "Joy_ChannelSubName";

    /**
     * 鉴权地址
     */
    public static final String NAME_AUTH_URL = "JOY_AUTH_URL";

    /**
     * 初始化上报地址
     */
    public static final String NAME_INIT_REPORT_URL = "JOY_INIT_URL";


    /**
     * The unique IDs start empty, one for each flow: init, login, pay and player.
     */
    public static String initUniqueID = "";
    public static String loginUniqueID = "";
    public static String payUniqueID = "";
    public static String playerUniqueID = "";

    /**
     * HTTP请求结果OK
     */
    public static final int HTTP_RESULT_OK = 1;

    public static final String PLATFORM_TAG = "vendor";

    /**
     * Android's platform code, kept as the string "2" rather than an int.
     */
    public static final String ANDROID = "2";

    public static final String DEFAULT_PKG_NAME = "com.melsalia.mixsdk";

    public static final String APP_GAME_ACTIVITY = "JoySDK_Game_Activity";
    public static final String APP_GAME_APPLICATION = "JOY_Game_Application";


    /**
     * User-facing messages end with a bracketed code (J100, J300, J404, J405, J406, J500), so the
     * code stays with its text.
     */
    public static final String TEENAGER_BETWEEN_TIME_TIPS = "根据国家新闻出版署《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，未成年玩家（未满18周岁）仅可在周五、周六、周日和法定节假日每日20时至21时进行游戏，请合理安排时间。[J500]";

    public static final String PAY_PARAM_NULL = "支付参数为空 [J300]";

    /**
     * 网络异常提示
     */
    public static final String NET_UNAVAILABLE = "网络不可用，请检查网络设置 [J404]";
    public static final String INIT_CHANNEL_UNDONE = "渠道初始化未完成 [J100]";
    public static final String NET_JSON_EXCEPTION = "数据解析异常 [J406]";
    public static final String NET_SERVER_ERROR = "认证服务器错误 [J405]";

    /**
     * The official and QA entry points share the same path and differ only in host.
     */
    public static final String COMMON_URL_OFFICIAL = "http://serverapi.gameservice.example/sdk/index";

    public static final String COMMON_URL_QA = "http://serverapi-qa.gameservice.example/sdk/index";

    public static final String SDK_TAG = "JoySDK";
}
