/*
 * Gives every request the same base params: commonParams refreshes ParamMap from the context each
 * time and adds the advertising ids once setDevicesInfo has supplied them.
 */
package cn.evtelix.network.base;

import android.app.Activity;
import android.content.Context;

import cn.evtelix.gamesdk.base.entity.DevicesInfo;
import cn.evtelix.gamesdk.base.utils.Utils;
import cn.evtelix.network.model.ParamMap;

import java.util.Map;

/**
 * The params that go with each request: the common params of ParamMap and the device's
 * advertising ids.
 */
public class RequestBase {
    private static DevicesInfo sDevicesInfo;

    public static void setDevicesInfo(DevicesInfo devicesInfo) {
        sDevicesInfo = devicesInfo;
    }

    protected static Map<String, String> commonParams(Context context) {
        // An Activity context is stored in ParamMap.mActivity; other contexts leave the last one
        // there.
        if (context instanceof Activity) {
            ParamMap.mActivity = (Activity) context;
        }
        ParamMap.init(context, Utils.getPrivacyPermissionsState(context));
        Map<String, String> params = ParamMap.getParams();
        DevicesInfo devicesInfo = sDevicesInfo;
        // Before setDevicesInfo runs, no oaid, vaid or aaid params are added.
        if (devicesInfo != null) {
            params.put("oaid", devicesInfo.oaid);
            params.put("vaid", devicesInfo.vaid);
            params.put("aaid", devicesInfo.aaid);
        }
        return params;
    }
}
