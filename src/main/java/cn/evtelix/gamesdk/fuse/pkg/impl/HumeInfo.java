/*
 * Reads attribution from a string returned by a hume getChannel(Context) method, looked up by
 * reflection. The value "bytedance_hume" is treated as no attribution. Any other non-empty value
 * is split on underscores into form id, aid, form group id, cid and an "m"-prefixed material id,
 * in the same layout the ams reader uses. For example, "5_b1_2_300_m4" gives form 5, aid b1, group
 * 2, cid 300 and material m4.
 */
package cn.evtelix.gamesdk.fuse.pkg.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.base.utils.ParamsUtils;
import cn.evtelix.gamesdk.fuse.pkg.base.PackageInfoBase;
import cn.evtelix.network.model.ParamMap;

import java.lang.reflect.Method;
import java.util.Objects;

public class HumeInfo extends PackageInfoBase {
    /**
     * Empty means the reflective call failed, returned null, or returned the sentinel value.
     */
    String channel = "";
    String[] params;

    public HumeInfo(Context context) {
        super(context);
        Logger.i("initChannel channelInfo try from hume");
        try {
            Class<?> methodClass = Class.forName("cn.evtelix.toufang.HumeUtils");
            Method method = methodClass.getMethod("getChannel", Context.class);
            channel = (String) method.invoke(null, context);
            Logger.i("hume channel",channel);
        } catch (Exception e) {
            Logger.e("initChannel not byteDance package");
        }
        if (!TextUtils.isEmpty(channel)) {
            // The sentinel is blanked here, so isSuccess fails and params is never split for it.
            if (!Objects.equals(channel, "bytedance_hume")) {
                Logger.i("initChannel channelInfo from hume");
                params = channel.split("_");
            } else {
                Logger.i("initChannel channelInfo from hume is bytedance_hume");
                channel = "";
            }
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
        // Fewer than four segments, or trailing empty segments dropped by split, fall back to the
        // cid from ParamsUtils.
        if (params.length > 3) {
            ParamMap.put("cid", params[3]);
            // A non-numeric cid throws, and build's catch then reports the hume result as failed,
            // so the manager moves on to ams.
            channelId = Integer.parseInt(params[3]);
            Logger.i("initChannel channelId FORM HUME: " + channelId);
        } else {
            channelId = ParamsUtils.getCid(context);
            Logger.i("initChannel channelId FORM Local: " + channelId);
        }
        return channelId;
    }

    @Override
    public Integer getFormId() {
        // An empty first segment maps to -1. Any other non-numeric text throws out to build.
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
                // A parse failure is logged and swallowed, leaving -1, while the raw segment is
                // still in ParamMap.
                formGroupId = Integer.parseInt(params[2]);
                Logger.i("initChannel formGroupId FORM HUME: " + formGroupId);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
        return formGroupId;
    }

    @Override
    public String getMaterialId() {
        String materialId = "";
        // Returns the first "m"-prefixed segment in order, or an empty string if none matches.
        for (String value : params) {
            if (value.startsWith("m")) return value;
        }
        return materialId;
    }

    @Override
    protected boolean isSuccess() {
        // The sentinel check repeats the constructor's blanking, so the result stays false even if
        // channel were set another way.
        return !TextUtils.isEmpty(channel) && !Objects.equals(channel, "bytedance_hume");
    }
}
