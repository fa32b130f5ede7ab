/*
 * Each id maps to a fixed class name and log tag, and the class is loaded and built by reflection
 * through its no-argument constructor. The ad modules therefore need no compile-time link to this
 * code. Any failure to load, build or cast is logged under the tag and gives null.
 */
package cn.evtelix.gamesdk.impl;

import android.content.Context;

import cn.evtelix.gamesdk.base.entity.PlatAdMap;
import cn.evtelix.gamesdk.base.inter.IAd;
import cn.evtelix.gamesdk.base.utils.Logger;

/**
 * Maps an ad platform id to the IAd that serves it, as PlatCidGenerator does for channels. An ad
 * module that is not packaged gives null.
 */
public class PlatAdGenerator {
    public static IAd getAd(Context context, int platformId) {
        switch (platformId) {
            case PlatAdMap.CSJ:
                return getIAd("cn.evtelix.ad.csj.FuseAdCsj", "csj");
            case PlatAdMap.GDT:
                return getIAd("cn.evtelix.ad.gdt.FuseAdGdt", "gdt");
            case PlatAdMap.Huawei:
                return getIAd("cn.evtelix.ad.huawei.FuseAdHuawei", "huawei");
            case PlatAdMap.UC:
                return getIAd("cn.evtelix.ad.uc.FuseAdUc", "uc");
            case PlatAdMap.MI:
                return getIAd("cn.evtelix.ad.xiaomi.FuseAdXiaomi", "xiaomi");
            case PlatAdMap.M4399:
                return getIAd("cn.evtelix.ad.m4399.FuseAdM4399", "4399");
            case PlatAdMap.Vivo:
                return getIAd("cn.evtelix.ad.vivo.FuseAdVivo", "vivo");
            case PlatAdMap.Oppo:
                return getIAd("cn.evtelix.ad.oppo.FuseAdOppo", "oppo");
            case PlatAdMap.Honor:
                return getIAd("cn.evtelix.ad.honor.FuseAdHonor", "honor");
            default:
                // An id with no case gives null, the same as a module that fails to load, so the
                // result alone doesn't tell the two apart.
                Logger.e("no ad platform ", platformId);
                return null;
        }
    }

    private static IAd getIAd(String className, String tag) {
        try {
            // The cast is inside the try, so a class that exists but isn't an IAd throws
            // ClassCastException, which is caught as a RuntimeException. Each call builds a new
            // instance.
            return (IAd) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            Logger.e(tag, " getIAd ", e);
            return null;
        }
    }
}
