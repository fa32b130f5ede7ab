/*
 * Reads attribution from a string returned by a static getChannel(Context) method, which is looked
 * up by reflection so the SDK still runs when that class is absent. The string is split on
 * underscores. Segment 0 is the form id, segment 1 the aid, segment 2 the form group id and
 * segment 3 the cid, while the material id is the first segment starting with "m". For example,
 * "12_a3_7_100_m9" gives form 12, aid a3, group 7, cid 100 and material m9.
 */
package cn.evtelix.gamesdk.fuse.pkg.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.base.utils.ParamsUtils;
import cn.evtelix.gamesdk.fuse.pkg.base.PackageInfoBase;
import cn.evtelix.network.model.ParamMap;

import java.lang.reflect.Method;

public class AmsInfo extends PackageInfoBase {

    /**
     * Stays empty when the class or method is missing or the call throws. Empty marks this source
     * as failed.
     */
    String channel = "";
    String[] params;

    public AmsInfo(Context context) {
        super(context);
        Logger.i("initChannel channelInfo try from ams");
        try {
            Class<?> methodClass = Class.forName("cn.evtelix.toufang.AmsUtils");
            Method method = methodClass.getMethod("getChannel", Context.class);
            channel = (String) method.invoke(null, context);
        } catch (Exception e) {
            Logger.e("initChannel not ams package", e.getMessage());
        }
        // TextUtils.isEmpty also covers a null return from the reflective call, so params stays
        // null exactly when isSuccess is false.
        if (!TextUtils.isEmpty(channel)) {
            Logger.i("initChannel channelInfo from ams");
            params = channel.split("_");
        }
    }

    @Override
    public String getGameId() {
        return ParamsUtils.getGid(context);
    }

    @Override
    public String getGameSite() {
        return ParamsUtils.getGameSite(context);
    }

    @Override
    public Integer getCid() {
        int channelId;
        // String.split drops trailing empty segments, so "12_a3_7_" has length 3 and the cid falls
        // back to the local value.
        if (params.length > 3) {
            ParamMap.put("cid", params[3]);
            // A non-numeric segment throws here, and build's catch then makes the whole ams result
            // fail.
            channelId = Integer.parseInt(params[3]);
            Logger.i("initChannel channelId FORM ams: " + channelId);
        } else {
            channelId = ParamsUtils.getCid(context);
            Logger.i("initChannel channelId FORM Local: " + channelId);
        }
        return channelId;
    }

    @Override
    public Integer getFormId() {
        // An empty leading segment, as in "_a3_7", yields -1 instead of a parse error.
        String formId = params[0];
        if (!TextUtils.isEmpty(formId)) return Integer.parseInt(formId);
        return -1;
    }

    @Override
    protected String getAid() {
        String aid = params[1];
        if (TextUtils.isEmpty(aid)) aid = "";
        return aid;
    }

    @Override
    public Integer getFormGroupId() {
        int formGroupId = -1;
        if (params.length > 2) {
            ParamMap.put("form_group_id", params[2]);
            try {
                // Unlike getCid, a bad value is caught here and the group id stays -1. The raw
                // text is still recorded in ParamMap above.
                formGroupId = Integer.parseInt(params[2]);
                Logger.i("initChannel formGroupId FORM ams: " + formGroupId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return formGroupId;
    }

    @Override
    public String getMaterialId() {
        String materialId = "";
        // Every segment is scanned, so an aid that starts with "m" would also be returned as the
        // material id.
        for (String value : params) {
            if (value.startsWith("m")) return value;
        }
        return materialId;
    }

    @Override
    protected boolean isSuccess() {
        return !TextUtils.isEmpty(channel);
    }
}
