/*
 * Collects the string and int constants the SDK shares: asset paths, config-file keys, stored-data
 * keys, module and channel names, request parameter names, role-info keys, and login and bind type
 * codes. Most are final; USER_INFO, FIRST_INSTALL and APPKEY are not, so a reassignment at runtime
 * is seen by every later reader. Several names hold the same string, so they act as the same key
 * wherever they meet.
 */
package com.syronor.sdk.oversea.framework.common;

import java.io.File;

public class SDKConstants {
	public static final String GLOBAL_TAG = "zo_sdk_na";
	
	// sdk files
	public static final String SDK_ASSETS_RES_FOLDER = "zosdk";
	/**
	 * A regular expression, not a literal name. \w* takes any run of word characters, so
	 * zosdk_channel_config_google.xml and zosdk_channel_config_.xml both match, and the unescaped
	 * dot matches any single character.
	 */
	public static final String SDK_CHANNEL_CONFIG_FILE_REGULAR_EXPRESSION = "zosdk_channel_config_\\w*.xml";
	/**
	 * The asset paths are built with File.separator, which is "/" on Android, giving for example
	 * zosdk/zosdk_config.ini relative to the assets root.
	 */
	public static final String CONFIG_FILE_NAME = SDK_ASSETS_RES_FOLDER + File.separator + "zosdk_config.ini";
	public static final String DATA_DEFAULT_FILE_NAME = SDK_ASSETS_RES_FOLDER + File.separator + "zo_default_init_data.json";
	public static final String REPORT_LEVEL_CONFIG = SDK_ASSETS_RES_FOLDER + File.separator + "report_level_config.json";

	// sdk init
	public static final String SDK_INIT_FIRSTTIME = "sdk_init_firsttime";
    public static final String SDK_SELF_LOGIN = "sdk_self_login";
    public static final String SDK_CACHED_INIT_DATA = "sdk_cached_init_data";

    //sdk version
    public static final String SDK_VERSION = "0.0.1";
    
    // sdk config file items
    public static final String CONFIG_APP_ID = "app_id";
    public static final String CONFIG_APP_KEY = "app_key";
    public static final String CONFIG_SDK_VERSION = "sdk_version";

    /**
     * Config keys keep the exact spelling and casing shown, which mixes capitalised, camel-case
     * and snake-case words. A lookup with any other casing is a different key.
     */
    public static final String CONFIG_SDK_DEBUG_SWITCH = "Debug_Switch";
    public static final String CONFIG_SDK_AUTO_SHOW_FLOW_BALL = "autoShowFlowBall";
    public static final String CONFIG_SDK_AUTO_LOGIN = "autoLogin";
    public static final String CONFIG_SDK_APPFLYER_KEY = "Appflyer_key";

    /**
     * cch_id and md_id reappear with identical values as GAME_CCH_ID, GAME_MD_ID, PARAM_CCH_ID and
     * PARAM_MD_ID.
     */
    public static final String CONFIG_CCH_ID = "cch_id";
    public static final String CONFIG_MD_ID = "md_id";
    public static final String CONFIG_SDK_INIT_URL = "init_url";
    
    // user info
    public static final String USER_GAME_ID = "game_id";
    /**
     * USER_PASSWORD equals PARAM_PWD ("pwd"), and USER_TOKEN equals PARAM_USER_TOKEN and
     * PARAM_PURCHASE_TOKEN ("token").
     */
    public static final String USER_ID = "userid";
    public static final String USER_NAME = "username";
    public static final String USER_PASSWORD = "pwd";
    public static final String USER_TOKEN = "token";
    public static final String USER_VNAME = "uservname";
    /**
     * Not final, so any code can reassign these two. USER_INFO equals PARAM_USER_INFO only while
     * it keeps "uinfo".
     */
    public static String USER_INFO = "uinfo";
    public static String FIRST_INSTALL = "first_install";

    //=========game Data============
    public static final String GAME_GID = "app_id";
    /**
     * The GAME_ keys match the CONFIG_ keys by value (app_id, app_key, cch_id, md_id), so either
     * name reads the same entry.
     */
    public static final String GAME_APPKEY = "app_key";
    public static final String GAME_CCH_ID = "cch_id";
    public static final String GAME_MD_ID = "md_id";
    //=======others SDK begin======
    public static final String OTHERSDK_REYUN_APPKEY="reyun_appkey";
  //=======others SDK end========

    // sp key for user info
    public static String APPKEY = "appkey";

    // service error info
    public static final String ERROR_INIT = "error_init";
    public static final String ERROR_LOGIN = "error_login";
    public static final String ERROR_PAY = "error_pay";
    public static final String ERROR_SHARE = "error_share";
    public static final String ERROR_BIND = "error_bind";
    public static final String ERROR_SWITCH = "error_switch";
    
    // service data info
    public static final String DATA_INIT = "data_init";

    // sdk module items
    public static final String MODULE_CORE = "CORE";
    public static final String MODULE_USER = "USER";
    public static final String MODULE_PAY = "PAY";
    public static final String MODULE_SHARE = "SHARE";
    public static final String MODULE_BBS = "BBS";
    public static final String MODULE_PUSH = "PUSH";
    public static final String MODULE_TRACK = "TRACK";

    // channel item
    public static final String CHANNEL_FACEBOOK = "FACEBOOK";
    public static final String CHANNEL_FIREBASE = "FIREBASE";
    public static final String CHANNEL_APPSFLYER = "APPSFLYER";
    public static final String CHANNEL_GOOGLE = "GOOGLE";
    public static final String CHANNEL_NAVER = "NAVER";
    public static final String CHANNEL_LINE = "LINE";
    public static final String CHANNEL_LIVEOPS = "LIVEOPS";
    public static final String CHANNEL_EVTELIX = "EVTELIX";

    //cch item

    public static final String CCH_ONESTORE = "217";
    /**
     * The cch values are numeric ids held as strings. CCH_HUAWEI "325" has the same digits as the
     * ints LOGIN_TYPE_HUAWEI and BIND_TYPE_HUAWEI, but comparing them needs a String-to-int
     * conversion.
     */
    public static final String CCH_HUAWEI = "325";
    public static final String CCH_OPPO = "253";
    public static final String CCH_XIAOMI = "181";
    public static final String CCH_SAMSUNG = "145";

    // sdk net request action
    public static final String ACTION_INIT = "init_action";
    /**
     * Role actions are lower-case words, and the upgrade action is spelled up_level.
     */
    public static final String ACTION_ROLE_CREATE = "create";
    public static final String ACTION_ROLE_ENTER = "enter";
    public static final String ACTION_ROLE_UPGRADE = "up_level";

	// sdk common data items
	public static final String SDK_VISTIOR = "sdk_boolean_visitor";
    /**
     * The field keeps the name SDK_VISTIOR while its value reads sdk_boolean_visitor.
     */
    public static final String SDK_FLOAT_SWITCH = "sdk_float_switch"; 
	public static final String SDK_OS = "os";
	public static final String SDK_SPECIAL = "sdk_special";
	public static final String SDK_ID = "sdk_id";

    /**
     * Login types run from 1 to 9 without gaps, then jump to 325 for LOGIN_TYPE_HUAWEI.
     */
    public static final int LOGIN_TYPE_GOOGLE = 1;
	public static final int LOGIN_TYPE_FACEBOOK = 2;
	public static final int LOGIN_TYPE_EMAIL = 3;
	public static final int LOGIN_TYPE_GUEST = 4;
	public static final int LOGIN_TYPE_SILENT = 5;
    public static final int LOGIN_TYPE_CHANNEL = 6;
	public static final int LOGIN_TYPE_ACCOUNT_PWD = 7;
	public static final int LOGIN_TYPE_TWITTER = 8;
	public static final int LOGIN_TYPE_LINE = 9;
    public static final int LOGIN_TYPE_HUAWEI = 325;

	/**
	 * Bind types use their own numbering: LOGIN_TYPE_FACEBOOK is 2 but BIND_TYPE_FB is 3, and
	 * LOGIN_TYPE_LINE is 9 but BIND_TYPE_LINE is 7, so the two sets are not interchangeable.
	 * BIND_TYPE_GUEST and BIND_TYPE_RASTAR are negative, and 6 is unassigned.
	 */
	public static final int BIND_TYPE_GC = 1;
	public static final int BIND_TYPE_GP = 2;
	public static final int BIND_TYPE_FB = 3;
	public static final int BIND_TYPE_EMAIL = 4;
	public static final int BIND_TYPE_GUEST = -1;
	public static final int BIND_TYPE_RASTAR = -2;
	public static final int BIND_TYPE_TWITTER = 5;
	public static final int BIND_TYPE_LINE = 7;
    public static final int BIND_TYPE_HUAWEI = 325;

	public static final String VCODE_TYPE_LOGIN = "login";
	public static final String VCODE_TYPE_BIND = "bind"; //old account
	public static final String VCODE_TYPE_CHANGE_BIND = "change_bind"; //bind new account
	public static final String VCODE_TYPE_FORGET_PWD = "forget_pwd";

    /**
     * SDK_OS ("os") and SDK_OS_VER ("os_ver") are separate keys, as are SDK_DEVICE_IMEI
     * ("device_imei") and PARAM_IMEI ("imei").
     */
    public static final String SDK_ERROR_MSG = "error_msg";
    public static final String SDK_ACTION = "action";
    public static final String SDK_DEVICE_IMEI = "device_imei";
    public static final String SDK_DEVICE_MAC = "device_mac";
    public static final String SDK_DEVICE_MODEL = "device_model";
    public static final String SDK_DEVICE_BRAND = "device_brand";
    public static final String SDK_OS_VER = "os_ver";
	public static final String SDK_HPI = "hpi";
	public static final String SDK_WPI = "wpi";
	public static final String SDK_NET = "net";
	public static final String SDK_RUN_ID = "run_id";
	public static final String SDK_DEBUG_S = "debug";
	public static final String SDK_PACKAGE_NAME = "package_name";
    public static final String SDK_DEV = "dev";
	public static final String SDK_ROLE_INFO = "role_info";

	//user login
    public static final String PARAM_INFO = "info";
    /**
     * Several parameter names repeat values declared above, such as "uinfo", "pwd", "app_id" and
     * "token", so they address the same entry in a shared map.
     */
    public static final String PARAM_CODE = "code";
    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_DEVICE_ID = "device_id";
    public static final String PARAM_UNAME = "uname";
    public static final String PARAM_PWD = "pwd";
    /**
     * The login type travels under the generic name "type".
     */
    public static final String PARAM_LOGIN_TYPE = "type";
    public static final String PARAM_USER_INFO = "uinfo";
    public static final String PARAM_TIME_STAMP = "tm";
    public static final String PARAM_APP_VER_CODE = "app_vercode";
    public static final String PARAM_SDK_VER = "sdk_ver";
    public static final String PARAM_IMEI = "imei";
    public static final String PARAM_AD_ID = "ad_id";
    /**
     * PARAM_CHANNEL_ID is "channel", while the cch id goes under "cch_id"; the two are different
     * keys.
     */
    public static final String PARAM_CHANNEL_ID = "channel";
    public static final String PARAM_SYS_LANGUAGE = "sys_language";
    public static final String PARAM_TIME_ZONE = "time_zone";
    public static final String PARAM_PLAYER_ID = "player_id";
    public static final String PARAM_ACCESS_TOKEN = "access_token";
    public static final String PARAM_APP_VER = "app_ver";
    public static final String PARAM_APP_DEVICE = "app_device";
    public static final String PARAM_SIGN = "sign";
    public static final String PARAM_APP_ID = "app_id";
    public static final String PARAM_MD_ID = "md_id";
    public static final String PARAM_CCH_ID = "cch_id";
    public static final String PARAM_RANDOM = "random";
    public static final String PARAM_NEW_UNAME = "new_uname";
    public static final String PARAM_OLD_EMAIL = "old_email";
    public static final String PARAM_OLD_PWD = "old_pwd";
    /**
     * PARAM_USER_TOKEN and PARAM_PURCHASE_TOKEN are both "token", so one parameter map can hold
     * only one of them at a time.
     */
    public static final String PARAM_USER_TOKEN = "token";
    public static final String PARAM_DISPLAY_NAME = "display_name";
    public static final String PARAM_FIRST_NAME = "first_name";
    public static final String PARAM_LAST_NAME = "last_name";
    public static final String PARAM_MIDDLE_NAME = "middle_name";
    /**
     * The user id is sent as "uid", unlike USER_ID, which is "userid".
     */
    public static final String PARAM_USER_ID = "uid";
    public static final String PARAM_OAUTH_TOKEN = "oauth_token";
    public static final String PARAM_OAUTH_TOKEN_SECRET = "oauth_token_secret";
    public static final String PARAM_ANDROID_ID= "android_id";
    public static final String PARAM_STATE= "state";
    public static final String PARAM_ID= "id";
    public static final String PARAM_MAC= "mac";
    public static final String PARAM_ACT= "act";
    public static final String PARAM_VERIFY_CODE = "vcode";
    public static final String PARAM_PRODUCT_ID = "productid";
    public static final String PARAM_ROLE_ID = "roleid";
    public static final String PARAM_CURRENCY = "currencycode";
    public static final String PARAM_MICRO_UNITS = "microunits";
    public static final String PARAM_RECHARGE_ID = "rechargeid";
    public static final String PARAM_PRICE = "price";
    public static final String PARAM_PRODUCT_NAME = "product_name";
    public static final String PARAM_RECEIPT_SIGN = "receipt_sign";
    public static final String PARAM_RECEIPT_DATA = "receipt_data";
    public static final String PARAM_BIND_TYPE = "bind_type";
    public static final String PARAM_BIND_V = "bind_v";
    public static final String PARAM_OLD_BIND_V = "old_bind_v";
    public static final String PARAM_USER_VINFO = "bind_vinfo";
    public static final String PARAM_ORDER_AMOUNT = "order_amt";
    public static final String PARAM_CP_ORDER_ID = "app_order_no";
    /**
     * PARAM_SERVICE_ORDER_NO holds "r_order_no" while PARAM_R_ORDER_NO holds "order_no". Names and
     * values do not line up, so choose by value.
     */
    public static final String PARAM_SERVICE_ORDER_NO = "r_order_no";
    public static final String PARAM_R_ORDER_NO = "order_no";
    public static final String PARAM_PURCHASE_TOKEN = "token";
    public static final String PARAM_ID_TOKEN = "id_token";
    public static final String PARAM_OPEN_ID = "openid";
    public static final String PARAM_QUOTA_TYPE = "quota_type";
    public static final String PARAM_LINK_URI = "link_uri";
    public static final String PARAM_PAY_OPERATION_MODE = "pay_operation_mode"; //线上(默认构造): 0, 线上(某些SDK的特殊测试标志): 1
    /**
     * Values for the pay_operation_mode key: 0 for production, 1 for test, and 2 for a test run
     * that ends in failure, which the note above does not list.
     */
    public static final int PAY_OPERATION_MODE_PRODUCT = 0;

    public static final int PAY_OPERATION_MODE_TEST = 1;
    public static final int PAY_OPERATION_MODE_TEST_FAILURE = 2;

    public static final String PARAM_APP_SUBJECT_ID = "app_subject_id";
    public static final String PARAM_CONSUME_CODE = "consume_code";
    /**
     * The order extras and subject go under the app_-prefixed keys app_ext and app_subject.
     */
    public static final String PARAM_ORDER_EXTENDS = "app_ext";
    public static final String PARAM_ORDER_SUBJECT = "app_subject";
    public static final String PARAM_CCH_LOGIN_DATA = "cch_login_data";
    public static final String PARAM_CCH_PAY_DATA = "cch_pay_data";
    public static final String PARAM_B_TYPE = "btype";
    public static final String PARAM_L_TYPE = "ltype";
    public static final String PARAM_SERVER_NAME = "server_name";
    /**
     * PARAM_SERVER_ID is the camel-case "serverId", equal to ROLEINFO_SERVER_ID, unlike the
     * snake-case keys around it.
     */
    public static final String PARAM_SERVER_ID = "serverId";
    public static final String PARAM_ROLE_LEVEL = "role_level";
    public static final String PARAM_ROLE_NAME = "role_name";
    public static final String PARAM_URL = "url";
    public static final String PARAM_NAME = "name";
    // game info
    public static final String ROLEINFO_SERVER_ID = "serverId";
    /**
     * Role-info keys are camel case except createtime, which is all lower case.
     */
    public static final String ROLEINFO_SERVER_NAME = "serverName";
    public static final String ROLEINFO_ROLE_ID = "roleId";
    public static final String ROLEINFO_ROLE_NAME = "roleName";
    public static final String ROLEINFO_PARTYNAME = "partyName";
    public static final String ROLEINFO_ROLE_LEVEL = "roleLevel";
    public static final String ROLEINFO_BALANCE = "balance";
    public static final String ROLEINFO_VIP = "vip";
    public static final String ROLEINFO_PAY_CURRENCY = "payCurrency";
    public static final String ROLEINFO_ROLE_PAY = "rolePay";
    public static final String ROLEINFO_ACCOUNT_PAY = "accountPay";
    public static final String ROLEINFO_CREATETIME = "createtime";
    public static final String ROLEINFO_EXTRA = "extra";

	/**
	 * SDK_VER ("sdkversion"), CONFIG_SDK_VERSION ("sdk_version") and PARAM_SDK_VER ("sdk_ver") are
	 * three different keys for the SDK version; use the one the context expects.
	 */
	public static final String SDK_VER = "sdkversion";
}
