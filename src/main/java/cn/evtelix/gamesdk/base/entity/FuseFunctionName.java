/*
 * Gathers string keys for splash, application, main-activity lifecycle and SDK-call entry points.
 * Each value spells its own field name exactly. The fields are static but not final, so they are
 * shared, mutable holders rather than compile-time constants.
 */
package cn.evtelix.gamesdk.base.entity;

public class FuseFunctionName {

    // SplashActivity
    public static String attachBaseContext = "attachBaseContext";
    /**
     * These two splash keys match the method names initWelcomeActivity and
     * initWelcomeActivityAfter declared in ISplash.
     */
    public static String initWelcomeActivity = "initWelcomeActivity";
    public static String setUserAgreedAgreementCallBack = "setUserAgreedAgreementCallBack";
    public static String initWelcomeActivityAfter = "initWelcomeActivityAfter";
    public static String showPrivacyNoticeUrl = "showPrivacyNoticeUrl";
    public static String showServiceAgreementUrl = "showServiceAgreementUrl";


    // Application
    public static String initApplication = "initApplication";

    // MainActivity
    public static String onCreate = "onCreate"; //MainActivity
    public static String onNewIntent = "onNewIntent"; //MainActivity
    public static String onResume = "onResume"; //MainActivity
    public static String onPause = "onPause"; //MainActivity
    public static String onWindowFocusChanged = "onWindowFocusChanged"; //MainActivity
    public static String onStart = "onStart"; //MainActivity
    public static String onStop = "onStop"; //MainActivity
    public static String onRestart = "onRestart"; //MainActivity
    public static String onDestroy = "onDestroy"; //MainActivity
    public static String onActivityResult = "onActivityResult"; //MainActivity
    /**
     * These two keys carry no marker comment but belong to the same activity-callback group above.
     */
    public static String onRequestPermissionsResult = "onRequestPermissionsResult";
    public static String onConfigurationChanged = "onConfigurationChanged";

    // SDK用法
    public static String initFuseSdk = "initFuseSdk";
    /**
     * SDK-call keys; when adding one, keep the string equal to the field name to stay consistent
     * with every other entry.
     */
    public static String initChannelSdk = "initChannelSdk";
    public static String login = "login";
    public static String testUcSwitchAccount = "testUcSwitchAccount";
    public static String getCurrentUserId = "getCurrentUserId";
    public static String getAid = "getAid";
    public static String openRealNamePage = "openRealNamePage";
    public static String openBindPhonePage = "openBindPhonePage";
    public static String checkBindPhoneState = "checkBindPhoneState";
    public static String submitRoleInfo = "submitRoleInfo";
    public static String charge = "charge";
    public static String roleUpgrade = "roleUpgrade";
    public static String reLogin = "reLogin";
    public static String getCurrentFuseVersionName = "getCurrentFuseVersionName";
    public static String getCurrentChannelVersion = "getCurrentChannelVersion";
    public static String getCurrentFuseVersionCode = "getCurrentFuseVersionCode";
    public static String getEvtelixPackageConfig = "getEvtelixPackageConfig";
    public static String getDeployId = "getDeployId";

    /**
     * Role lifecycle keys are listed apart from submitRoleInfo and roleUpgrade above.
     */
    public static String roleCreate = "roleCreate";
    public static String roleOnlineTime = "roleOnlineTime";

    /**
     * Exit-view keys: showExitView here, and hasExitView further down under the ad heading.
     */
    public static String showExitView = "showExitView";
    public static String showPersonView = "showPersonView";

    public static String submitBehaviorStatsEvent = "submitBehaviorStatsEvent";


    // 广告
    public static String loadAdVideo = "loadAdVideo";

    /**
     * It sits under the ad heading but pairs with showExitView.
     */
    public static String hasExitView = "hasExitView";

    public static String openGmPage = "openGmPage";

}
