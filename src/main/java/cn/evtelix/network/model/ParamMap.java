/*
 * Holds one process-wide map of common request parameters: game and channel identifiers, device
 * details, screen size and version strings. init fills the map, and getParams turns it into a map
 * of strings for each request. On later init calls, identifier keys that already hold non-empty
 * text keep their values, so values set through put or resetPackInfo survive re-initialisation.
 * Device fields gated on the privacy flag are rewritten on each call until one runs with that flag
 * true, and are frozen after that. Only init and getParams are synchronized; get, put, containsKey
 * and resetPackInfo use the map without a lock.
 */
package cn.evtelix.network.model;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.evtelix.gamesdk.base.CoreVersion;
import cn.evtelix.gamesdk.base.entity.PlatCIdMap;
import cn.evtelix.gamesdk.base.utils.CacheFileUtils;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.base.utils.ParamsUtils;
import cn.evtelix.gamesdk.base.utils.Utils;
import cn.evtelix.support.AppUtils;
import cn.evtelix.support.DensityUtils;
import cn.evtelix.support.device.DeviceInfoUtils;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;

import java.util.HashMap;
import java.util.Map;

public class ParamMap {


    /**
     * Null until init or put creates it; get, containsKey and getParams treat null as an empty map
     * instead of failing.
     */
    private static Map<String, Object> paramMap = null;

    /**
     * Read only by init, and must be set before it; with no activity, or before privacy agreement,
     * init stores "0x0" as the screen size.
     */
    public static Activity mActivity;

    /**
     * 设置一些默认的数据。
     */
    public static synchronized void init(Context context,
                                         boolean privacyPolicyAgreed) {

        Logger.d("ParamMap init ...");

        if (paramMap == null) {
            paramMap = new HashMap<>();
        }

        //游戏ID
        String appid;
        // get returns "" for a missing or null entry, so an existing value is kept only if its
        // text is non-empty; otherwise the value is read again from ParamsUtils.
        if (!TextUtils.isEmpty(get("gid"))) {
            appid = get("gid");
        } else {
            appid = ParamsUtils.getGid(context);
        }
        paramMap.put("gid", appid);

        String gSite;
        if (!TextUtils.isEmpty(get("game_site"))) {
            gSite = get("game_site");
        } else {
            gSite = ParamsUtils.getGameSite(context);
        }
        paramMap.put("game_site", gSite);

        String channelId;
        if (!TextUtils.isEmpty(get("cid"))) {
            channelId = get("cid");
        } else {
            channelId = String.valueOf(ParamsUtils.getCid(context));
        }
        paramMap.put("cid", channelId);

        Object formId;
        if (!TextUtils.isEmpty(get("form_id"))) {
            formId = get("form_id");
        } else {
            formId = ParamsUtils.getFormId(context);
        }
        paramMap.put("form_id", formId);

        String aid;
        if (!TextUtils.isEmpty(get("aid"))) {
            aid = get("aid");
        } else {
            aid = ParamsUtils.getAid(context);
        }
        paramMap.put("aid", aid);

        if (Utils.isEmulator(context)) {
            paramMap.put("simulator", "1");
        } else {
            paramMap.put("simulator", "0");
        }

        // Both keys receive the same file-cached value.
        paramMap.put("plat_device_id2", CacheFileUtils.getPlatDeviceIdFile(context));
        paramMap.put("plat_device_id", CacheFileUtils.getPlatDeviceIdFile(context));
        // Until a call with privacyPolicyAgreed true runs this block, it writes blanks for the
        // gated fields and leaves the flag false, so a later agreed call fills them in. Once that
        // happens, every later call skips the block and keeps the collected values.
        if (!isDefaultInit) {
            // The cid must be decimal text at this point; an empty or non-numeric value makes
            // parseInt throw NumberFormatException.
            int cidInt = Integer.parseInt(channelId);
            boolean needPermission = cidInt != PlatCIdMap.GuoPan;// 渠道 574 不采集设备标识
            paramMap.put("operators", (privacyPolicyAgreed && needPermission) ? DeviceInfoUtils.getSimOperator(context) : "");//运营商
            paramMap.put("imei", (privacyPolicyAgreed && needPermission) ? DeviceIdentifier.getIMEI(context) : "");
            paramMap.put("imsi", (privacyPolicyAgreed && needPermission) ? DeviceInfoUtils.getImsi(context) : "");
            paramMap.put("device_id", (privacyPolicyAgreed && needPermission) ? DeviceIdentifier.getAndroidID(context) : "");
            paramMap.put("serial_number", (privacyPolicyAgreed && needPermission) ? DeviceInfoUtils.getSerialNumber() : "");
            paramMap.put("mac", (privacyPolicyAgreed && needPermission) ? encode(DeviceInfoUtils.getMacAddress(context)) : "");
            // Gated only on agreement and not on needPermission, so the uuid is collected for
            // every channel once the policy is agreed.
            paramMap.put("uuid", privacyPolicyAgreed ? DeviceIdentifier.getGUID(context) : "");
            paramMap.put("nat", (privacyPolicyAgreed && needPermission) ? DeviceInfoUtils.getNet(context) : "");
            paramMap.put("model", encode(Build.MODEL));
            paramMap.put("mfrs", Build.MANUFACTURER);//厂商
            paramMap.put("mobile_brand", Build.BRAND);//手机品牌
            paramMap.put("os", "android");//固定值
            paramMap.put("os_version", Build.VERSION.RELEASE);//操作系统版本
            if (privacyPolicyAgreed) {
                isDefaultInit = true;
            }
        } else {
            Logger.i("get deviceInfo early");
        }
        if (mActivity != null && privacyPolicyAgreed) {
            String resolution = DensityUtils.getResolutionByFullScreen(mActivity);
            paramMap.put("screen", resolution);
        } else {
            paramMap.put("screen", "0x0");
        }

        paramMap.put("server_version", CoreVersion.SERVER_VERSION);//后台服务版本
        paramMap.put("client_version", CoreVersion.HL_VERSION_NAME);
        paramMap.put("game_version_code", AppUtils.getVersionCode(context));//verison_code;
        paramMap.put("game_version_name", AppUtils.getVersionName(context));//version_name;
    }

    /**
     * Static, so it is false from class load even though it is declared below init.
     */
    private static boolean isDefaultInit = false;

    /**
     * 获取一个
     *
     * @param key
     * @return
     */
    public static String get(String key) {
        // Never returns null. Missing keys and null values both give "", and other values go
        // through String.valueOf, so an int 12 becomes "12".
        if (paramMap == null)
            return "";
        String value = "";
        if (paramMap.containsKey(key)) {
            Object object = paramMap.get(key);
            if (object == null) {
                Logger.e("getKey " + key + " is null");
                value = "";
            } else {
                value = String.valueOf(object);
            }

        }

        return value;
    }

    /**
     * Stores ints, while init stores cid as a String; get renders both the same way. This does
     * nothing if the map has not been created yet. Because the values are non-empty, a later init
     * keeps them.
     */
    public static void resetPackInfo(int channelId, int formId, String aid) {
        if (paramMap != null) {
            paramMap.put("form_id", formId);
            paramMap.put("cid", channelId);
            paramMap.put("aid", aid);
        }
    }

    /** Every common param as text, for a request. */
    public static synchronized Map<String, String> getParams() {
        // Builds a fresh map on every call, so callers can change it without touching the shared
        // map; null entries become "" through get.
        Map<String, String> params = new HashMap<>();
        if (paramMap != null) {
            for (String key : paramMap.keySet()) {
                params.put(key, get(key));
            }
        }
        return params;
    }

    public static boolean containsKey(String key) {
        if (paramMap == null)
            return false;
        return paramMap.containsKey(key);
    }

    /**
     * Creates the map lazily, so values put before init are kept, and init will not overwrite
     * non-empty identifier keys.
     */
    public static void put(String key, Object value) {
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        paramMap.put(key, value);
    }

    /**
     * Replaces null or empty text with "none", e.g. a blank MAC address is sent as "none".
     */
    private static String encode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "none";
        }
        return value;
    }
}
