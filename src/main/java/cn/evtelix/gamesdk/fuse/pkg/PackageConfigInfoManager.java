/*
 * Resolves the game's package attribution config by trying channel-specific sources and falling
 * back to local parameters. The cid from ParamsUtils picks the chain. Evtelix cids run the hume,
 * ams and wallet readers in turn and stop at the first successful result. Hw cids run the
 * AppGallery reader. Any chain that ends without success hands over to LocalInfo.
 */
package cn.evtelix.gamesdk.fuse.pkg;

import android.content.Context;

import cn.evtelix.gamesdk.base.entity.PlatCIdMap;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.base.utils.ParamsUtils;
import cn.evtelix.gamesdk.fuse.pkg.impl.AmsInfo;
import cn.evtelix.gamesdk.fuse.pkg.impl.HumeInfo;
import cn.evtelix.gamesdk.fuse.pkg.impl.HwInfo;
import cn.evtelix.gamesdk.fuse.pkg.impl.LocalInfo;
import cn.evtelix.gamesdk.fuse.pkg.impl.WalletInfo;
import cn.evtelix.gamesdk.fuse.pkg.model.PackageConfigInfo;

/**
 * 包配置信息管理器
 */
public class PackageConfigInfoManager {

//    将包配置信息存储起来
    public static PackageConfigInfo packageConfigInfo;

    /**
     * Returns the cached result after the first call, even when that result was unsuccessful, so
     * the sources are probed at most once per process. Evtelix cids try hume, then ams, then
     * wallet. Hw cids try HwInfo. Other cids try nothing here.
     */
    public static PackageConfigInfo getPackInfo(Context context) {
        if (packageConfigInfo != null) return packageConfigInfo;
        // This object is only kept when the cid matches neither channel check. In that case its
        // own isSuccess decides whether the local source below is used.
        PackageConfigInfo packageInfo = new PackageConfigInfo();
        int cid = ParamsUtils.getCid(context);
        if (PlatCIdMap.isEvtelixChannel(cid)) {
            packageInfo = new HumeInfo(context).build();
            Logger.i("initChannel after hume:" + packageInfo);
            if (packageInfo.isSuccess()) {
                Logger.i("PackageInfoManager init by hume");
            } else {
                packageInfo = new AmsInfo(context).build();
                Logger.i("initChannel after ams:" + packageInfo);
                if (packageInfo.isSuccess()) {
                    Logger.i("PackageInfoManager init by ams");
                } else {
                    packageInfo = new WalletInfo(context).build();
                    Logger.i("initChannel after wallet:" + packageInfo);
                    if (packageInfo.isSuccess()) Logger.i("PackageInfoManager init by wallet");
                }
            }
        } else if (PlatCIdMap.isHw(cid)) {
            packageInfo = new HwInfo(context).build();
            Logger.i("initChannel after hw:" + packageInfo);
        } else {
            Logger.i("PackageInfoManager needTf false");
        }
        // This runs after every branch. So a failed hw read, or three failed Evtelix reads, both
        // end with LocalInfo, and that result is cached even if it also reports failure.
        if (!packageInfo.isSuccess()) {
            Logger.i("PackageInfoManager init by local");
            packageInfo = new LocalInfo(context).build();
            Logger.i("initChannel after local:" + packageInfo);
        }
        Logger.i("PackageInfoManager init to"+packageInfo);
        packageConfigInfo = packageInfo;
        return packageInfo;
    }
}
