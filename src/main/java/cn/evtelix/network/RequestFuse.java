/*
 * Builds each server call of the SDK as a form post: post merges the common params from
 * RequestBase.commonParams with the call's own, then OkhttpRequest sends them and hands the parsed
 * answer to the callback on the main thread. init must run first so ParamMap and the default hosts
 * are set; initHost may then move the hosts to the ones named in the OSS domain file. Calls that
 * only report (role data, behavior events, logout) pass logOnly, so their answers are logged and
 * nothing else.
 */
package cn.evtelix.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;
import cn.evtelix.gamesdk.base.entity.GameUserBehaviorStatsEvent;
import cn.evtelix.gamesdk.base.entity.ResultInfo;
import cn.evtelix.gamesdk.base.inter.IRequestCallback;
import cn.evtelix.gamesdk.base.utils.CacheFileUtils;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.base.utils.Utils;
import cn.evtelix.network.base.OkhttpRequest;
import cn.evtelix.network.base.RequestBase;
import cn.evtelix.network.model.ParamMap;
import cn.evtelix.network.url.HostFuse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's calls to its server. Each posts the common params and its own to its URL in HostFuse
 * and answers with the server's ResultInfo on the main thread.
 */
public class RequestFuse extends RequestBase {

    /** Sets the common params and the default hosts, before any request. */
    public static void init(Context context) {
        // ParamMap gets the privacy permission state here and again on every request through
        // commonParams, so a state that changes later reaches the next request.
        ParamMap.init(context, Utils.getPrivacyPermissionsState(context));
        // The default hosts stay in force until initHost replaces them.
        HostFuse.setDefaultHost(context);
    }

    private static void post(Context context, String url, Map<String, String> params, IRequestCallback callback) {
        // The call's own params are put after the common ones, so on a key present in both the
        // call's value is sent; null values from a HashMap are sent as "" by OkhttpRequest.post.
        Map<String, String> all = commonParams(context);
        all.putAll(params);
        OkhttpRequest.post(url, all, callback);
    }

    private static IRequestCallback logOnly(String what) {
        // Answers of report-only calls are logged at info level with the call's name and then
        // dropped.
        return result -> Logger.i(what, " ", result);
    }

    /**
     * Reads the OSS domain file and points HostFuse at its "host" and "pay"; without it the
     * default hosts stay, and the answer is an empty config.
     */
    public static void initHost(Context context, IRequestCallback callback) {
        // The domain file is fetched with a plain GET, without the common params.
        OkhttpRequest.get(HostFuse.getOssDomainUrl(context), result -> {
            try {
                // A failed fetch arrives as code -1 with data "", and new JSONObject("") throws,
                // so a network failure takes the same fallback as a file that is not JSON or lacks
                // host or pay.
                JSONObject domain = new JSONObject(result.data);
                HostFuse.setHost(context, domain.getString("host"), domain.getString("pay"));
                // On success the callback gets the fetched result itself, whose data is the domain
                // JSON.
                callback.onResponse(result);
            } catch (JSONException e) {
                Logger.e("domain lookup failed, default host: ", result.msg);
                HostFuse.setDefaultHost(context);
                // The fallback always answers code 0, so a failed lookup never reaches the
                // callback as an error.
                callback.onResponse(new ResultInfo(0, "default host", "{}"));
            }
        });
    }

    /** Asks the server for this device's platform id once and keeps it. */
    public static void setPlatDeviceId(Context context, IRequestCallback callback) {
        String kept = CacheFileUtils.getPlatDeviceIdFile(context);
        // A kept id answers at once, as JSON of the same shape the server returns, so the callback
        // reads plat_device_id the same way either way and no request is made.
        if (!TextUtils.isEmpty(kept)) {
            callback.onResponse(new ResultInfo(0, "", "{\"plat_device_id\":\"" + kept + "\"}"));
            return;
        }
        // The device_activate event is what asks the server for the id; only a success answer
        // whose data holds plat_device_id is kept.
        post(context, HostFuse.BASIC_URL_EVENT, Map.of("event", "device_activate"), result -> {
            if (result.isSuccess()) {
                try {
                    String id = new JSONObject(result.data).getString("plat_device_id");
                    // The id is kept in the cache file for later starts and put into ParamMap
                    // under both names, so every later request carries it.
                    CacheFileUtils.setPlatDeviceIdFile(context, id);
                    ParamMap.put("plat_device_id", id);
                    ParamMap.put("plat_device_id2", id);
                } catch (JSONException e) {
                    // A success answer without a readable id becomes code -1, so the callback
                    // never sees success unless the id was kept.
                    result = new ResultInfo(-1, e.getMessage(), "");
                }
            }
            // Failure answers reach the callback unchanged.
            callback.onResponse(result);
        });
    }

    public static void initSdk(Context context, JSONObject dataJson, IRequestCallback callback) {
        // A null dataJson is sent as an empty data_json.
        post(context, HostFuse.BASIC_URL_INIT_SDK,
                Map.of("data_json", dataJson == null ? "" : dataJson.toString()), callback);
    }

    /** Verifies the channel's login (the fields of loginJson) and answers the SDK's user. */
    public static void userLoginVerify(Activity activity, JSONObject loginJson, IRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Every top-level key of loginJson becomes a form param; optString sends a nested object
        // or array as its JSON text and a number as its text.
        for (Iterator<String> keys = loginJson.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, loginJson.optString(key));
        }
        post(activity, HostFuse.BASIC_URL_UNION_LOGIN, params, callback);
    }

    public static void createOrder(Activity activity, GameChargeInfo bean, String aid, IRequestCallback callback) {
        // A HashMap, unlike Map.of, takes the null fields a charge may leave empty;
        // OkhttpRequest.post sends those as "".
        Map<String, String> params = new HashMap<>();
        params.put("user_id", bean.getUserId());
        params.put("aid", aid);
        params.put("cp_order_id", bean.getCpOrderId());
        params.put("amount", String.valueOf(bean.getAmount()));
        params.put("rate", String.valueOf(bean.getRate()));
        params.put("product_id", bean.getProductId());
        params.put("product_name", bean.getProductName());
        params.put("product_desc", bean.getProductDesc());
        params.put("role_id", bean.getRoleId());
        params.put("role_name", bean.getRoleName());
        params.put("role_level", bean.getRoleLevel());
        params.put("role_vip_level", bean.getRoleVipLevel());
        params.put("server_id", bean.getServerId());
        params.put("server_name", bean.getServerName());
        params.put("cp_callback_info", bean.getCpCallbackInfo());
        params.put("cp_notify_url", bean.getCpNotifyUrl());
        params.put("cp_sign", bean.getCpSign());
        post(activity, HostFuse.BASIC_URL_CREATE_ORDER, params, callback);
    }

    /** Report type 0 create, 1 login, 2 level up, 3 by the game with its sign. */
    public static void submitRoleData(Activity activity, GameRoleInfo bean) {
        // No callback is taken: the answer is only logged, so a failed report is not retried here.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", bean.getUserId());
        params.put("report_type", String.valueOf(bean.getReportType()));
        params.put("server_id", bean.getServerId());
        params.put("server_name", bean.getServerName());
        params.put("role_id", bean.getRoleId());
        params.put("role_name", bean.getRoleName());
        params.put("role_level", bean.getRoleLevel());
        params.put("role_power", bean.getRolePower());
        params.put("vip_level", bean.getVipLevel());
        params.put("balance", bean.getBalance());
        params.put("sign", bean.getSign());
        post(activity, HostFuse.BASIC_URL_SUBMIT_ROLE_DATA, params, logOnly("submitRoleData"));
    }

    public static void submitUserBehaviorStatsEvent(Context context, GameUserBehaviorStatsEvent bean) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", bean.getUserId());
        // The event is sent as the enum constant's declared name, not its ordinal.
        params.put("report_event", bean.getReportEvent().name());
        params.put("role_id", bean.getRoleId());
        post(context, HostFuse.BASIC_URL_SUBMIT_EVENT, params, logOnly("submitUserBehaviorStatsEvent"));
    }

    /** seconds: the play time that this beat reports. */
    public static void reportUserHeartBeat(Activity activity, int seconds, String userId, IRequestCallback callback) {
        // Map.of rejects null values with a NullPointerException, so userId must not be null here,
        // unlike the calls built on a HashMap.
        post(activity, HostFuse.BASIC_URL_USER_ONLINE_HEART,
                Map.of("user_id", userId, "online_seconds", String.valueOf(seconds)), callback);
    }

    public static void getAdChannelConfig(Context context, IRequestCallback callback) {
        // Map.of() adds nothing, so the request carries only the common params.
        post(context, HostFuse.BASIC_URL_GET_AD_CHANNEL_CONFIG, Map.of(), callback);
    }

    public static void adSwitchInfo(Activity activity, IRequestCallback callback) {
        // As with getAdChannelConfig, only the common params are sent.
        post(activity, HostFuse.BASIC_URL_SDK_AD_SWITCH_INFO, Map.of(), callback);
    }

    public static void adLog(Context context, String action, int adType, int adChannel, String positionId,
                             String roleId, String roleName, String roleLevel, String userId, String serverId,
                             String callbackUrl, String extension, String sign, IRequestCallback callback) {
        // adType and adChannel go as decimal text; the other values are sent as given, with nulls
        // as "".
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("ad_type", String.valueOf(adType));
        params.put("ad_channel", String.valueOf(adChannel));
        params.put("position_id", positionId);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("role_level", roleLevel);
        params.put("user_id", userId);
        params.put("server_id", serverId);
        params.put("callback_url", callbackUrl);
        params.put("extension", extension);
        params.put("sign", sign);
        post(context, HostFuse.BASIC_URL_SDK_AD_LOG, params, callback);
    }

    /** type 0: the code logs in (or registers) by phone. */
    public static void getVerifyCode(Activity activity, String phone, int type, IRequestCallback callback) {
        // type is sent as decimal text, e.g. 0 as "0", and phone must not be null since Map.of
        // rejects nulls.
        post(activity, HostFuse.BASIC_URL_GET_VERIFY_CODE, Map.of("phone", phone, "type", String.valueOf(type)), callback);
    }

    public static void realName(Activity activity, String userId, String realName, String idNumber, IRequestCallback callback) {
        // All three values go through Map.of, so none may be null.
        post(activity, HostFuse.BASIC_URL_REAL_NAME,
                Map.of("user_id", userId, "real_name", realName, "id_number", idNumber), callback);
    }

    /** The order's state: "status" 1 paid, 0 not yet. */
    public static void queryOrder(Context context, String orderId, IRequestCallback callback) {
        // Only the order id is sent besides the common params.
        post(context, HostFuse.BASIC_URL_ORDER_STATUS, Map.of("order_id", orderId), callback);
    }

    /** The SDK's own channel's login: type 0 account and password, 1 phone and SMS code, 2 saved token. */
    public static void platLogin(Activity activity, int loginType, Map<String, String> params, IRequestCallback callback) {
        // The caller's map is copied, so it is left unchanged, and login_type is put last, so it
        // wins over a login_type the caller passed.
        Map<String, String> all = new HashMap<>(params);
        all.put("login_type", String.valueOf(loginType));
        post(activity, HostFuse.BASIC_URL_USER_LOGIN, all, callback);
    }

    /** Makes an account and logs it in. */
    public static void register(Activity activity, String account, String password, IRequestCallback callback) {
        // Both values must be non-null, since Map.of rejects nulls.
        post(activity, HostFuse.BASIC_URL_REGISTER, Map.of("account", account, "password", password), callback);
    }

    /** A forgotten password, reset with an SMS code to the bound phone. */
    public static void retrievePwd(Activity activity, String phone, String verifyCode, String newPassword, IRequestCallback callback) {
        // The server gets camel-case names here (phoneNumber, verifyCode, newPassword), unlike the
        // snake-case names of most other calls.
        post(activity, HostFuse.BASIC_URL_FORGET_PWD,
                Map.of("phoneNumber", phone, "verifyCode", verifyCode, "newPassword", newPassword), callback);
    }

    /** A new password for the logged-in user, proved by the old one. */
    public static void modifyPassword(Context context, String token, String oldPassword, String newPassword, IRequestCallback callback) {
        // The token, not a user id, tells the server whose password changes.
        post(context, HostFuse.BASIC_URL_FORGET_PWD,
                Map.of("token", token, "oldPassword", oldPassword, "newPassword", newPassword), callback);
    }

    /** Binds (type 0) or changes (type 1) the logged-in user's phone. */
    public static void changeMobile(Context context, String token, String phone, String verifyCode, int type, IRequestCallback callback) {
        // Uses the same camel-case names as retrievePwd, with the token naming the user.
        post(context, HostFuse.BASIC_URL_BIND_PHONE,
                Map.of("token", token, "phoneNumber", phone, "verifyCode", verifyCode, "type", String.valueOf(type)), callback);
    }

    public static void loginOut(Context context, String userId) {
        // The user id must not be null, as Map.of rejects nulls; the answer is only logged.
        post(context, HostFuse.BASIC_URL_USER_LOGIN_OUT, Map.of("user_id", userId), logOnly("loginOut"));
    }
}
