/*
 * Defines the int status codes the SDK reports, with one thousand-range per area: 1xxx system,
 * 2xxx account, 3xxx share, 5xxx pay, 6xxx bbs, 7xxx ad, 8xxx password reset, and 9xxx messages
 * and firebase token refresh. It also holds a few HTTP status values. They are plain ints,
 * matching the int code field of ZOResult.
 */
package com.syronor.sdk.oversea.api;

/**
 * Every value here is distinct, so a number alone identifies the event. New codes belong inside
 * the range of their area.
 */
public class StatusCode {
    // return code
    public static final int HTTP_PAY_NOTIFY_SUCCESS_MAX = 210;
    /**
     * These three are the standard HTTP success, client-error and server-error statuses;
     * HTTP_PAY_NOTIFY_SUCCESS_MAX, declared just above, is 210, ten more than HTTP_SUCCESS.
     */
    public static final int HTTP_SUCCESS = 200;
    public static final int HTTP_CLIENT_ERROR = 400;
    public static final int HTTP_SERVER_ERROR = 500;
    // sdk system status code
    public static final int SDK_INIT_SUCCESS = 1001;
    public static final int SDK_INIT_FAIL = 1002;
    public static final int SDK_EXIT_SUCCESS = 1003;
    public static final int SDK_NOT_INIT = 1004;
    public static final int SDK_REQUEST_PERMISSION_SUCCESS = 1005;
    public static final int SDK_REQUEST_PERMISSION_DENY = 1006;

    // account module status code
    public static final int SDK_LOGIN_SUCCESS = 2001;
    public static final int SDK_LOGIN_FAIL = 2002;
    public static final int SDK_LOGIN_CANCEL = 2003;
    public static final int SDK_SWITCH_ACCOUNT_SUCCESS = 2004;
    public static final int SDK_SWITCH_ACCOUNT_FAIL = 2005;
    public static final int SDK_SWITCH_ACCOUNT_CANCEL = 2006;
    public static final int SDK_ACCOUNT_BIND_SUCCESS = 2007;
    public static final int SDK_ACCOUNT_BIND_FAILED = 2008;
    public static final int SDK_ACCOUNT_BIND_CANCEL = 2009;
    public static final int SDK_LOGOUT = 2010;
    public static final int SDK_ACCOUNT_UNBIND_SUCCESS = 2011;
    public static final int SDK_ACCOUNT_UNBIND_FAILED = 2012;
    public static final int SDK_ACCOUNT_UNBIND_CANCEL = 2013;

    // account status
    public static final int SDK_ACCOUNT_DESTROYED = 2097;
    /**
     * 2097 to 2099 sit at the top of the account range, kept apart from the 2001 to 2013 results
     * of account actions.
     */
    public static final int SDK_ACCOUNT_FROZEN = 2098;
    public static final int SDK_LOGIN_INVALID = 2099;

    // share status code
    public static final int SDK_SHARE_SUCCESS = 3001;
    public static final int SDK_SHARE_FAILED = 3002;
    public static final int SDK_SHARE_CANCEL = 3003;
    public static final int SDK_SHARE_NEED_INSTALL_FACEBOOK_APP = 3004;
    public static final int SDK_SHARE_NEED_INSTALL_LINE_APP = 3005;

    // bbs status code
    public static final int SDK_BBS_NAVER_JOINED = 6001;
    /**
     * The bbs block (6xxx) is declared before pay (5xxx), so declaration order does not follow the
     * numbers.
     */
    public static final int SDK_BBS_NAVER_POSTED_ARTICLE = 6002;
    public static final int SDK_BBS_NAVER_POSTED_COMMENT = 6003;
    public static final int SDK_BBS_NAVER_SDK_START = 6004;
    public static final int SDK_BBS_NAVER_SDK_STOP = 6005;
    public static final int SDK_BBS_NAVER_SCREEN_SHOT = 6006;
    public static final int SDK_BBS_NAVER_VIDEO_FINISH = 6007;

    // pay status code
    public static final int SDK_PAY_SUCCESS = 5001;
    public static final int SDK_PAY_FAIL = 5002;
    public static final int SDK_PAY_CANCEL = 5003;
    public static final int SDK_PAY_OPERATE_BUSY = 5004;
    public static final int SDK_PAY_VERIFY_FAILED = 5005;
    public static final int SDK_PAY_CONSUME_FAILED = 5006;
    public static final int SDK_PAY_NOTIFY_DELIVERY_FAILED = 5007;
    /**
     * 5008 and 5009 report a SKU detail query rather than a purchase outcome.
     */
    public static final int SDK_GOOGLE_QUERY_SKU_DETAIL_SUCCESS = 5008;
    public static final int SDK_GOOGLE_QUERY_SKU_DETAIL_FAIL = 5009;
    public static final int SDK_PAY_CREATE_ORDER = 5010;

    // ad
    public static final int SDK_AD_SUCCESS = 7001;
    public static final int SDK_AD_FAIL = 7002;
    public static final int SDK_AD_CLICK = 7003;
    public static final int SDK_AD_LOAD = 7004;
    public static final int SDK_AD_SHOW = 7005;

    // reset password
    public static final int SDK_RESET_PASSWORD_SUCCESS = 8001;
    public static final int SDK_RESET_PASSWORD_FAIL = 8002;

    /**
     * 9001 and 9002 share the 9xxx range even though they belong to different areas.
     */
    public static final int SDK_NEW_MESSAGE = 9001;

    // firebase
    public static final int SDK_FIREBASE_TOKEN_REFRESHED = 9002;
}
