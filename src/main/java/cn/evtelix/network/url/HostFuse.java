/*
 * Builds the absolute endpoint URLs the SDK calls by joining a fixed path to one of two base
 * hosts: one for the general API and one for payment. setDefaultHost or setHost chooses the bases.
 * initBasicUrl may then replace them with locally configured hosts when the debug host mode is
 * "inner", and setUrl rebuilds every endpoint from the result. The endpoint fields are null until
 * one of those setters runs, and callers always read whatever the most recent setter produced.
 */
package cn.evtelix.network.url;

import android.content.Context;
import android.text.TextUtils;

import cn.evtelix.gamesdk.base.utils.DebugConfigUtils;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.base.utils.ParamsUtils;

public class HostFuse {

    /**
     * This field and the other BASIC_URL fields stay null until setDefaultHost or setHost calls
     * setUrl.
     */
    public static String BASIC_URL_INIT_SDK;

    public static String BASIC_URL_UNION_LOGIN;

    public static String BASIC_URL_CREATE_ORDER;

    public static String BASIC_URL_ORDER_STATUS;

    public static String BASIC_URL_SUBMIT_ROLE;

    public static String BASIC_URL_USER_ONLINE_HEART;

    public static String BASIC_URL_SUBMIT_ROLE_DATA;

    public static String BASIC_URL_SUBMIT_EVENT;

    public static String BASIC_URL_GET_CHANNEL_CONFIG;

    public static String BASIC_URL_SDK_AD_LOG;
    public static String BASIC_URL_SDK_AD_SWITCH_INFO;
    public static String BASIC_URL_GET_AD_CHANNEL_CONFIG;

    public static String BASIC_URL_USER_LOGIN;

    public static String BASIC_URL_REAL_NAME;

    public static String BASIC_URL_BIND_PHONE;

    public static String BASIC_URL_GET_VERIFY_CODE;

    public static String BASIC_URL_REGISTER;
    public static String BASIC_URL_FORGET_PWD;

    public static String BASIC_URL_EVENT;


    public static String BASIC_URL_USER_HEART;
    public static String BASIC_URL_USER_LOGIN_OUT;
    public static String BASIC_URL_GET_ACCOUNT;

    //动态域名
    public static String BASIC_URL_DOMAIN;


    /**
     * Current bases, changed by the setters and initBasicUrl and read by setUrl and
     * getChannelNotifyUrl.
     */
    public static String FUSE_HOST = "https://sdk.gamehost.example";
    public static String FUSE_PAY = "https://pay.gamehost.example";
    /**
     * Restored into the current bases by setDefaultHost.
     */
    public static String FUSE_HOST_RELEASE = "https://sdk.gamehost.example";
    public static String FUSE_PAY_RELEASE = "https://pay.gamehost.example";

    /**
     * Template whose braced placeholders getChannelNotifyUrl fills in.
     */
    public static String CHANNEL_NOTIFY_URL = "{payUrl}/cash/v1/channel/notify/{gameSite}/{channelAlias}/{channelId}";

    public static String OSS_DOMAIN_URL = "https://oss-bucket.gamehost.example/domain/{domain}.json";


    public static void initBasicUrl(Context context) {
        // An empty host mode means release, as the log line reports.
        String hostMode = DebugConfigUtils.getInstance(context).getHostMode();

        Logger.i("当前环境是" + (TextUtils.isEmpty(hostMode) ? "正式" : hostMode));
        // The match ignores case, so "INNER" also switches; any other non-empty mode is only
        // logged. On its own this only changes the bases, and endpoints change only when setUrl
        // runs afterwards.
        if (!TextUtils.isEmpty(hostMode) && hostMode.equalsIgnoreCase("inner")) {
            FUSE_HOST = DebugConfigUtils.getInstance(context).getLocalSdk();
            FUSE_PAY = DebugConfigUtils.getInstance(context).getLocalPay();
        }

    }

    /**
     * Private and reached only through the setters, which call initBasicUrl first so the debug
     * override is included. The role-data and heartbeat paths are each assigned to two fields.
     */
    private static void setUrl() {
        BASIC_URL_INIT_SDK = FUSE_HOST + "/union/v1/sdk/init";
        BASIC_URL_UNION_LOGIN = FUSE_HOST + "/union/v1/sdk/login";// 登陆
        BASIC_URL_CREATE_ORDER = FUSE_PAY + "/cash/v1/channel/createOrder";// 创建订单
        BASIC_URL_ORDER_STATUS = FUSE_PAY + "/cash/v1/channel/query";// 获取订单状态查询
        BASIC_URL_USER_ONLINE_HEART = FUSE_HOST + "/union/v1/sdk/heartbeat";// 心跳
        BASIC_URL_SUBMIT_ROLE_DATA = FUSE_HOST + "/union/v1/sdk/syncData";// 角色数据上报
        BASIC_URL_SUBMIT_EVENT = FUSE_HOST + "/union/v1/sdk/syncGameUserBehaviorStats";// 事件上报
        BASIC_URL_GET_CHANNEL_CONFIG = FUSE_HOST + "/plat/v1/sdk/channelConfig";// 获取渠道配置

        BASIC_URL_SDK_AD_LOG = FUSE_HOST + "/plat/v2/ad/log";// 广告（行为）上报
        BASIC_URL_SDK_AD_SWITCH_INFO = FUSE_HOST + "/plat/v2/ad/adSwitchInfo";// 广告开关信息
        BASIC_URL_GET_AD_CHANNEL_CONFIG = FUSE_HOST + "/plat/v2/ad/adConfig";// 获取广告渠道配置

        BASIC_URL_DOMAIN = FUSE_HOST + "/plat/v1/sdk/getDomain";//动态域名

        BASIC_URL_USER_LOGIN = FUSE_HOST + "/plat/v1/sdk/login";//登录

        BASIC_URL_GET_ACCOUNT = FUSE_HOST + "/plat/v1/sdk/getAccount";// 获取账号

        BASIC_URL_GET_VERIFY_CODE = FUSE_HOST + "/plat/v1/sdk/sendSmsMsg";// 发送验证码

        BASIC_URL_REGISTER = FUSE_HOST + "/plat/v1/sdk/registerLogin";// 注册登录
        BASIC_URL_FORGET_PWD = FUSE_HOST + "/plat/v1/sdk/retrievePwd";// 忘记密码

        BASIC_URL_SUBMIT_ROLE = FUSE_HOST + "/union/v1/sdk/syncData";// 角色数据上报
        BASIC_URL_SUBMIT_EVENT = FUSE_HOST + "/union/v1/sdk/syncGameUserBehaviorStats";// 事件上报
        BASIC_URL_REAL_NAME = FUSE_HOST + "/union/v1/sdk/realName";// 实名认证
        BASIC_URL_BIND_PHONE = FUSE_HOST + "/plat/v1/sdk/changeMobile";// 更换绑定手机

        BASIC_URL_EVENT = FUSE_HOST + "/event/v1/log";//行为字段

        BASIC_URL_USER_HEART = FUSE_HOST + "/union/v1/sdk/heartbeat";// 心跳
        BASIC_URL_USER_LOGIN_OUT = FUSE_HOST + "/plat/v1/sdk/loginOut";// 登出
    }

    public static String getChannelNotifyUrl(String gameSite, String channelAlias, int channelId) {
        return CHANNEL_NOTIFY_URL.replace("{payUrl}", FUSE_PAY).replace("{gameSite}", gameSite)
                .replace("{channelAlias}", channelAlias).replace("{channelId}", String.valueOf(channelId));
    }

    /**
     * 设置默认host
     *
     * @param context
     */
    public static void setDefaultHost(Context context) {
        // Reset to release first so that hosts from an earlier setHost do not carry over.
        FUSE_HOST = FUSE_HOST_RELEASE;
        FUSE_PAY = FUSE_PAY_RELEASE;
        initBasicUrl(context);
        setUrl();
    }

    /**
     * 根据动态域名
     *
     * @param host
     * @param pay
     */
    public static void setHost(Context context, String host, String pay) {
        // In inner mode, initBasicUrl replaces these passed-in hosts with the locally configured
        // ones.
        FUSE_HOST = host;
        FUSE_PAY = pay;
        initBasicUrl(context);
        setUrl();
    }

    public static String getOssDomainUrl(Context context) {
        String domain = ParamsUtils.getDomain(context);
        if (domain == null || TextUtils.isEmpty(domain)) {
            domain = "gamehost";
        }
        return OSS_DOMAIN_URL.replace("{domain}", domain);
    }
}
