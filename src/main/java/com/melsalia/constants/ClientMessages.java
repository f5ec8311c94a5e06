/*
 * Collects the fixed Chinese texts the SDK shows to users. They cover anti-addiction and minor
 * play-time notices, payment results, network and server error messages, login and password
 * prompts, and real-name verification dialog texts, plus two key strings and one int. Every member
 * is a public static final String literal or int. These are compile-time constants that the
 * compiler inlines into the classes that use them, so those classes must be recompiled for an
 * edited value to take effect.
 */
package com.melsalia.constants;

/**
 * Client-side notice messages.
 */
public class ClientMessages {
    public static final String antiAddictionNotice = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，未成年玩家（未满18周岁）在22:00-8:00之间无法进行游戏，请合理安排时间。";

    public static final String minorPlayTimeRules = "亲爱的玩家，本游戏已设置仅可在每周五、周六、周日和法定节假日每日20时至21时向年满12周岁的未成年人提供1小时网络游戏服务，其它时段不以任何形式为未成年人提供游戏服务，超时系统自动下线。";
    public static final String buttonKnown = "知道了";
    public static final String buttonConfirm = "确定";
    /**
     * The three age-band warnings share one sentence frame and differ only in the age band and the
     * recharge rule. Under 8 no recharge is allowed. From 8 to under 16 the limit is 50 yuan per
     * payment and 200 per month. From 16 to under 18 it is 100 and 400.
     */
    public static final String minorUnder8Warning = "系统识别到您真实信息为8周岁以下玩家，您将在每日的22时至8时不可登录游戏，法定节假日每日累计在线时长不得超过3小时，其他时间每日累计在线时长不得超过1.5小时，且在游戏中不能进行充值，您确定进入游戏吗？ ";
    public static final String minor8To16Warning = "系统识别到您真实信息为8周岁至未满16周岁玩家，您将在每日的22时至8时不可登录游戏，法定节假日每日累计在线时长不得超过3小时，其他时间每日累计在线时长不得超过1.5小时，且在游戏中单次充值金额不得超过50元人民币，每月累计充值金额不得超过200元人民币，您确定进入游戏吗？";
    public static final String minor16To18Warning = "系统识别到您真实信息为16周岁至未满18周岁玩家，您将在每日的22时至8时不可登录游戏，法定节假日每日累计在线时长不得超过3小时，其他时间每日累计在线时长不得超过1.5小时，且在游戏中单次充值金额不得超过100元人民币，每月累计充值金额不得超过400元人民币，您确定进入游戏吗？";
    public static final String antiAddictionDetails = "根据您填写的防沉迷与实名验证信息，该账号已被纳入防沉迷系统，将会受到防沉迷保护，具体如下：\r\n" +
            "1、根据国家新闻出版署发布的《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，仅可在周五，周六，周日和法定节假日每日20时至21时向未成年人提供1小时网络游戏服务，其他时段不以任何形式为未成年人提供游戏服务。\r\n" +
            "2、根据国家新闻出版署发布的《关于防止未成年人沉迷网络游戏工作的通知》，未成年人充值将会受到限制：\r\n" +
            "①\u3000未满8周岁的用户无法充值。\r\n" +
            "②\u30008周岁以上未满16周岁的用户，单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币。\r\n" +
            "③\u300016周岁以上未满18周岁的用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。";
    public static final String virtualTopUpNotSupported = "不支持虚拟充值。";
    public static final String paymentFailed = "支付失败。";
    public static final String currencyRmb = "RMB";
    public static final String queryingPayResult = "查询支付结果...";
    public static final String payInfoFailed = "获取支付信息失败... ";
    public static final String topUpSuccess = "充值成功，请关注游戏内是否发货。";
    public static final String wechatNotInstalled = "未安装微信，无法使用微信支付。";
    public static final String alipayNotInstalled = "未安装支付宝，无法使用支付宝支付。";
    public static final String loadingText = "正在加载中...";
    public static final String loggingInText = "正在登录中...";
    public static final String timeoutError = "连接超时，请稍后重试。";
    public static final String networkError = "网络异常，请切换网络后重试。";
    public static final String dateTimeError = "访问出错，请正确设置本机系统日期时间后重试。";
    public static final String systemError = "系统异常，请联系客服处理。";
    public static final String unknownError = "未知异常，请检查网络后重试。";
    public static final String serverError = "服务器异常，请联系客服处理。";
    public static final String proxyError = "代理异常，请关闭本地代理。";
    public static final String testModeWarning = "当前为测试模式！";

    /**
     * An int kept among the texts. The URL builders in ApiUrls read AFCommon.appId, not this
     * value.
     */
    public static final int appId = 15166;
    public static final String tapTapJumpError = "跳转至TapTap出现异常。";
    /**
     * userProtocolKey and privacyPolicyKey are key strings rather than display text.
     */
    public static final String userProtocolKey = "AF_USER_PROTOCOL";
    public static final String tapTapConditionError = "不符合跳转至TapTap的条件。";
    public static final String privacyPolicyKey = "AF_PRIVACY_POLICY";

    public static final String passwordPrompt = "请输入密码。";
    public static final String passwordError = "密码错误。";
    public static final String accountNotFound = "该账号不存在。";
    /**
     * Starts with a full-width comma, so it reads correctly only when appended after another
     * string.
     */
    public static final String welcomeSuffix = "，欢迎回来！";
    public static final String phoneNotFound = "该手机号不存在。";
    public static final String tapTapUnsupported = "暂不支持TapTap登录，请使用其他方式进行登录。";
    public static final String codeEmptyError = "验证码不能为空。";
    /**
     * The required length of 6 exists only inside this text. Any length check has to agree with it
     * by hand.
     */
    public static final String codeLengthError = "验证码长度必须为6位。";
    /**
     * passwordRule and passwordRuleLong hold identical text.
     */
    public static final String passwordRule = "密码须由6-20个字符组成，并包含字母和数字。";
    public static final String passwordRuleLong = "密码须由6-20个字符组成，并包含字母和数字。";
    public static final String policyAgreeFirst = "请先同意相关政策条款与协议再继续登录。";
    public static final String codeSent = "验证码发送成功。";
    /**
     * Ends with a full-width colon, so whatever is appended follows it directly.
     */
    public static final String smsSentTo = "短信验证码已发送至：";
    public static final String passwordResetOk = "重置密码成功。";
    public static final String contactQqText = "有疑问请联系客服QQ：";
    public static final String realNameAuth = "实名认证";
    public static final String cancel = "取消";
    public static final String goTo = "前往";
    public static final String realNameExplanation = "为了更好地保障您的个人权益，网络游戏用户需要使用有效身份证件进行实名认证，确保安全登录游戏，否则将无法进入游戏。";
    public static final String authSuccess = "认证成功";
    public static final String antiAddictionTitle = "防沉迷提示";
    // 1.5小时提示
    public static final String limit15Warning = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，未成年玩家（未满18周岁）累计在线时长达到1.5小时将无法继续游戏，您在线时间已超，请合理安排时间。";
    // 3小时提示
    public static final String limit3Warning = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，未成年玩家（未满18周岁）节假日累计在线时长达到3.0小时将无法继续游戏，您在线时间已超，请合理安排时间。";
}
