/*
 * Maps a channel id to a fresh IFuse instance for that channel. Most channel implementations are
 * loaded by class name at run time, so their classes need not be on the compile path. If a class
 * cannot be loaded or instantiated, getIFuse logs the failure and yields null. P8 and the default
 * branch construct imported classes directly, so those two paths never return null.
 */
package cn.evtelix.gamesdk.impl;

import android.content.Context;

import cn.evtelix.gamesdk.base.entity.PlatCIdMap;
import cn.evtelix.gamesdk.base.inter.IFuse;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.impl.sdk.FuseSdkEvtelix;
import cn.evtelix.gamesdk.impl.sdk.FuseSdkPlay800;

public class PlatCidGenerator {
    /**
     * Builds a new instance on every call and caches nothing, so each call returns a separate
     * object. The tag passed to getIFuse only prefixes error logs.
     */
    public static IFuse getPlatformInstance(Context context, int cid) {
        IFuse iFuse = null;
        // Picks the fuse SDK implementation for the channel id
        switch (cid) {
            case PlatCIdMap.M4399:
                Logger.i("run 4399 sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.m4399.FuseSdkM4399", "4399");
                break;
            // Both ids share one implementation class and one log message.
            case PlatCIdMap.Oppo:
            case PlatCIdMap.OppoAd:
                Logger.i("run Vivo Oppo now!!");
                iFuse = getIFuse("cn.evtelix.channel.oppo.FuseSdkOppo", "oppo");
                break;
            case PlatCIdMap.Vivo:
                Logger.i("run Vivo sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.vivo.FuseSdkVivo", "vivo");
                break;
            case PlatCIdMap.Huawei:
                Logger.i("run huawei sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.huawei.FuseSdkHuawei", "huawei");
                break;

            case PlatCIdMap.YYB:
                Logger.i("run ysdk sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.ysdk.FuseSdkYsdk", "yyb");
                break;

            case PlatCIdMap.Lenovo:
                Logger.i("run lenovo sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.lenovo.FuseSdkLenovo", "lenovo");
                break;

            case PlatCIdMap.MI:
                Logger.i("run xiaomi sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.xiaomi.FuseSdkXiaomi", "xiaomi");
                break;
            case PlatCIdMap.Honor:
                Logger.i("run honor sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.honor.FuseSdkHonor", "honor");
                break;

            case PlatCIdMap.X7:
                Logger.i("run x7 sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.x7.FuseSdkX7", "x7");
                break;

            case PlatCIdMap.Mumu:
                Logger.i("run mumu sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.mumu.FuseSdkMumu", "mumu");
                break;

            case PlatCIdMap.T1:
                Logger.i("run t1 sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.t1.FuseSdkT1", "t1");
                break;

            case PlatCIdMap.SWHT:
                Logger.i("run swht sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.swht.FuseSdkSw", "swht");
                break;

            case PlatCIdMap.Dy:
                Logger.i("run dy sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.dy.FuseSdkDy", "dy");
                break;

            case PlatCIdMap.BiliBili:
                Logger.i("run bilibili sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.bilibili.FuseSdkBilibili", "bilibili");
                break;

            case PlatCIdMap.Samsung:
                Logger.i("run samsung sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.samsung.FuseSdkSamsung", "samsung");
                break;

            case PlatCIdMap.YiYuan:
                Logger.i("run yiyuan sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.yiyuan.FuseSdkYiYuan", "yiyuan");
                break;
            case PlatCIdMap.TapTap:
                Logger.i("run tap sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.taptap.FuseSdkTapTap", "TapTap");
                break;
            case PlatCIdMap.ZhangGun:
                Logger.i("run zhangkun sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.zhangkun.FuseSdkZK", "zhangkun");
                break;
            case PlatCIdMap.UC:
                Logger.i("run uc sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.uc.FuseSdkUc", "uc");
                break;
            case PlatCIdMap.Ld:
                Logger.i("run ld sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.ld.FuseSdkLd", "ld");
                break;
            // Kingoo and GuoPan log the same message but load different classes; only getIFuse's
            // tag tells them apart when loading fails.
            case PlatCIdMap.Kingoo:
                Logger.i("run evtelix guopan sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.kingoo.FuseSdkKingoo", "kingoo");
                break;

            case PlatCIdMap.GuoPan:
                Logger.i("run evtelix guopan sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.guopan.FuseSdkGuopan", "guopan");
                break;

            case PlatCIdMap.Quick:
                Logger.i("run quick sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.quick.FuseSdkQuick", "quick");
                break;

            case PlatCIdMap.P8:
                Logger.i("run evtelix P8 sdk now!!");
                // Constructed directly rather than through getIFuse, so no reflective failure can
                // turn this into null.
                iFuse = new FuseSdkPlay800();
                break;


            // Any unlisted id, such as 1, falls back to FuseSdkEvtelix, so this method returns
            // null only when reflective loading fails.
            default:
                Logger.i("run evtelix sdk now!!");
                iFuse = new FuseSdkEvtelix();
                break;
        }
        return iFuse;

    }

    /**
     * Loads the class by its full name and calls its public no-arg constructor. The class must
     * implement IFuse. A class that does not triggers a ClassCastException, which the
     * RuntimeException clause catches. Errors such as ExceptionInInitializerError are not caught
     * and propagate to the caller.
     */
    public static IFuse getIFuse(String pathName, String tag) {
        IFuse iFuse = null;
        try {
            iFuse = (IFuse) Class.forName(pathName).newInstance();

        } catch (ClassNotFoundException e) {
            Logger.e(tag + " getIFuse " + "ClassNotFoundException " + e.getMessage());
        } catch (RuntimeException e) {
            Logger.e(tag + " getIFuse  " + "RuntimeException " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.e(tag + " getIFuse " + "IllegalAccessException " + e.getMessage());
        } catch (InstantiationException e) {
            Logger.e(tag + "  getIFuse " + "InstantiationException " + e.getMessage());
        }
        // Null after any caught failure, so callers of getPlatformInstance must handle a null
        // IFuse for reflectively loaded channels.
        return iFuse;

    }

}
