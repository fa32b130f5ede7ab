/*
 * Sorts channel ids: isOwnerServer is true only for the six listed PlatCIdMap constants, and
 * isWithMsa is false only for GuoPan and true for every other id.
 */
package cn.evtelix.gamesdk.fuse.utils;

import cn.evtelix.gamesdk.base.entity.PlatCIdMap;

public class OwnerServerUtils {
    public static boolean isOwnerServer(int cid) {
        if (cid == PlatCIdMap.T1 ||
                cid == PlatCIdMap.ZhangGun ||
                cid == PlatCIdMap.Ld ||
                cid == PlatCIdMap.Huawei ||
                cid == PlatCIdMap.GuoPan ||
                cid == PlatCIdMap.Kingoo)
            return true;
        else
            return false;
    }

    public static boolean isWithMsa(int cid) {
        if (cid == PlatCIdMap.GuoPan)
            return false;
        return true;
    }
}
