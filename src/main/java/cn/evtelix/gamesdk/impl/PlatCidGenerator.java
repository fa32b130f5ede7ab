package cn.evtelix.gamesdk.impl;

import android.content.Context;

import cn.evtelix.gamesdk.base.inter.IFuse;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.impl.sdk.FuseSdkEvtelix;
import cn.evtelix.gamesdk.impl.sdk.FuseSdkPlay800;

/**
 * Maps a channel id to the IFuse implementation that serves it. Channels that also show ads need a
 * separate case in the PlatAdSdkImpl constructor.
 */
public class PlatCidGenerator {
    public static IFuse getPlatformInstance(Context context, int cid) {
        IFuse iFuse = null;
        // Picks the fuse SDK implementation for the channel id
        switch (cid) {
            case 243:
                Logger.i("run 4399 sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.m4399.FuseSdkM4399", "4399");
                break;
            case 237:
            // Both ids share one implementation class.
            case 288:
                Logger.i("run Vivo Oppo now!!");
                iFuse = getIFuse("cn.evtelix.channel.oppo.FuseSdkOppo", "oppo");
                break;
            case 238:
                Logger.i("run Vivo sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.vivo.FuseSdkVivo", "vivo");
                break;
            case 234:
                Logger.i("run huawei sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.huawei.FuseSdkHuawei", "huawei");
                break;

            case 245:
                Logger.i("run ysdk sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.ysdk.FuseSdkYsdk", "yyb");
                break;

            case 334:
                Logger.i("run lenovo sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.lenovo.FuseSdkLenovo", "lenovo");
                break;

            case 246:
                Logger.i("run xiaomi sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.xiaomi.FuseSdkXiaomi", "xiaomi");
                break;
            case 338:
                Logger.i("run honor sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.honor.FuseSdkHonor", "honor");
                break;

            case 282:
                Logger.i("run x7 sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.x7.FuseSdkX7", "x7");
                break;

            case 323:
                Logger.i("run mumu sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.mumu.FuseSdkMumu", "mumu");
                break;

            case 297:
                Logger.i("run t1 sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.t1.FuseSdkT1", "t1");
                break;

            case 249:
                Logger.i("run swht sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.swht.FuseSdkSw", "swht");
                break;

            case 307:
                Logger.i("run dy sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.dy.FuseSdkDy", "dy");
                break;

            case 241:
                Logger.i("run bilibili sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.bilibili.FuseSdkBilibili", "bilibili");
                break;

            case 324:
                Logger.i("run samsung sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.samsung.FuseSdkSamsung", "samsung");
                break;

            case 347:
                Logger.i("run yiyuan sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.yiyuan.FuseSdkYiYuan", "yiyuan");
                break;
            case 335:
                Logger.i("run tap sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.taptap.FuseSdkTapTap", "TapTap");
                break;
            case 281:
                Logger.i("run zhangkun sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.zhangkun.FuseSdkZK", "zhangkun");
                break;
            case 244:
                Logger.i("run uc sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.uc.FuseSdkUc", "uc");
                break;
            case 345:
                Logger.i("run ld sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.ld.FuseSdkLd", "ld");
                break;
            case 575:
                Logger.i("run evtelix guopan sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.kingoo.FuseSdkKingoo", "kingoo");
                break;

            case 574:
                Logger.i("run evtelix guopan sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.guopan.FuseSdkGuopan", "guopan");
                break;

            case 287:
                Logger.i("run quick sdk now!!");
                iFuse = getIFuse("cn.evtelix.channel.quick.FuseSdkQuick", "quick");
                break;

            // This implementation is constructed directly, so its class must always be packaged
            // with this one.
            case 270:
                Logger.i("run evtelix P8 sdk now!!");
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
     * Needs a public no-argument constructor. tag appears only in log messages. All failures are
     * logged and return null, so callers must handle a null IFuse.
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
        return iFuse;

    }

}
