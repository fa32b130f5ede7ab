/*
 * Holds endpoint addresses as public static String fields, grouped by the Chinese comments into
 * translation, payment, init, account, data-collection and customer-service entries. No code here
 * reads the fields, so which request uses which address is decided by callers. Because the fields
 * are not final, any code can reassign one at runtime, and every later reader of that field then
 * sees the new value.
 */
package com.syronor.sdk.oversea.framework.model.http;

/**
 * Every member is static, so the class is used through its name. It declares no constructor, so
 * Java supplies a public no-argument one, although an instance holds no state of its own.
 */
public class ApiUrl {

    //谷歌翻译
    public static String API_GOOGLE_TRANSLATE = "https://translation.googleapis.com/language/translate/v2";

    //上报谷歌支付
    public static String API_GOOGLE_REWARD_NOTIFY = "https://gamepay.sdk-host.example/v1/reward/google-res/";

    //检测语言
    public static String API_GOOGLE_DETECT = "https://translation.googleapis.com/language/translate/v2/detect";
    //支持的语言
    public static String API_GOOGLE_LANGUAGE = "https://translation.googleapis.com/language/translate/v2/languages";

    //初始化
    public static String API_INIT = "https://sy.sdk-host.example/v1/init/index/";


    // 账户相关
    // 用户注册
    public static String API_ACCOUNT_REGISTER = "https://sy.sdk-host.example/v1/reg/index/";

    // 邮箱注册
    public static String API_EMAIL_REGISTER = "https://sy.sdk-host.example/v1/reg/general/";

    //发送验证码
    public static String API_SEND_CODE = "https://sy.sdk-host.example/v1/email/index/";

    //验证验证码
    public static String API_VERIFY_CODE = "https://sy.sdk-host.example/v1/email/verify/";

    // 用户协议
    public static String API_USER_PROTOCOL = "https://sy.sdk-host.example/protocol/index.html?language=en&type=user";

    //隐私协议
    public static String API_PRIVETE_PROTOCOL = "https://sy.sdk-host.example/protocol/index.html?language=en&type=private";

    // 账户相关
    // 验证邮箱是否注册，校验用户名
    public static String API_ACCOUNT_EMAIL_REG = "";
    // 渠道用户登录
    public static String API_CHANNEL_LOGIN = "https://sy.sdk-host.example/v1/channel/login/";

    //临时用户登录
    public static String API_USER_SILENT_LOGIN = "https://sy.sdk-host.example/v1/login/silent/";

    //验证token
    public static String API_TOKEN = "https://sy.sdk-host.example/v1/token/index/";

    //绑定
    public static String API_USER_BIND = "https://sy.sdk-host.example/v1/bind/index/";

    //解绑
    public static String API_USER_UNBIND = "";

    //账户解冻
    public static String API_USER_THAW = "";

    //账号登录
    public static String API_ACCOUNT_PWD_LOGIN = "";
    // 临时用户创建用户名
    public static String API_GUEST_BIND_UNAME = "";
    // 设置用户名
    public static String API_CHANGE_UNAME = "";
    // 某个渠道绑定
    public static String API_USER_LOGIN = "https://sy.sdk-host.example/v1/login/bind/";



    // 验证绑定邮箱
    public static String API_CHECK_BOND_EMAIL = "";
    // 绑定邮箱信息验证
    public static String API_BIND_EMAIL_WITH_UNAME = "";
    // 绑定邮箱后验证
    public static String API_USER_VERIFY_BIND_EMAIL = "https://sy.sdk-host.example/bind/v1/verify/index/";

    // 语言列表
    public static String API_LANG_LIST = "https://sy.sdk-host.example/v1/platform/lang-list/";

    // 获取礼包中心的数据
    public static String API_GIFT_CENTER = "";

    // 更换绑定渠道
    public static String API_CHANGE_BIND = "https://sy.sdk-host.example/v1/bind/change/";

    // 修改密码
    public static String API_CHANGE_PWD = "https://sy.sdk-host.example/v1/pwd/index/";

    //修改邮箱账号密码
    public static String API_CHANGE_EMAIL_PWD= "https://sy.sdk-host.example/v1/pwd/email/";

    //获取服务器时间戳
    public static String API_GET_SERVER_TIMESTAMP = "https://sy.sdk-host.example/v1/platform/mtime/";

    //进入游戏完成
    public static String API_ENTER_GAME = "https://collect.sdk-host.example/v1/userentergame/enter/";

    // 是否有新客服消息
    public static String API_CS_NOTICE_NUM = "https://sy.sdk-host.example/v1/service/client-notice-num/";

    // 设备信息收集
    public static String API_DEVICE_COLLECT = "https://collect.sdk-host.example/v1/device/devicecl/";

    //在线数据上报
    public static String API_ONLINE_DATA_INIT = "https://collect.sdk-host.example/v1/onlinedata/index/";


    /**
     * Shares the onlinedata path and host with API_ONLINE_DATA_INIT and differs only in its last
     * segment, so changing the host means updating both fields.
     */
    public static String API_ONLINE_DATA_HOLD = "https://collect.sdk-host.example/v1/onlinedata/hold/";

    //两日登录数据上报
    public static String API_TOW_DAY_LOGIN = "https://collect.sdk-host.example/v1/twodaylogindata/cl/";

    /**
     * Uses the same collection host as the other collected-data fields. Each field is a separate
     * string, so redirecting one leaves the rest unchanged.
     */
    public static String API_RUN_LOG = "https://collect.sdk-host.example/v1/sdkrunlog/runlogcl/";

    /**
     * Same path family as API_RUN_LOG; the two paths differ in their final segment and in the
     * letter case of the middle segment.
     */
    public static String API_ERROR_LOG = "https://collect.sdk-host.example/v1/sdkrunLog/errorlogcl/";

    //查询订单状态
    public static String API_QUERY_ORDER_STATUS = "https://gamepay.sdk-host.example/order-info/";

    //下订单
    public static String API_PAY_ORDER = "https://appcnsacenter.sdk-host.example/admin/app_api.php";

    /**
     * Another address on the collection host. Like most entries it ends with a slash, so callers
     * append nothing before sending params.
     */
    public static String API_ROLE_ACTION = "https://collect.sdk-host.example/v1/game/roleactioncl/";

    //玩家客服中心
    public static String API_SERVICE_CENTER =  "https://sy.sdk-host.example/os_serve/html/sersdk/k_service.html";

    //客服中心侧拉
    public static String API_SERVICE_SIDE = "https://sy.sdk-host.example/os_serve/html/serside/k_service.html";

    //上报 firebase token
    public static String API_REPORT_FIREBASE_TOKEN = "https://sy.sdk-host.example/v1/user/firebase-token/";
}
