package cn.evtelix.gamesdk.fuse.utils;

public class OwnerServerUtils {
    public static boolean isOwnerServer(int cid) {
        if (cid == 297 ||
                cid == 281 ||
                cid == 345 ||
                cid == 234 ||
                cid == 574 ||
                cid == 575)
            return true;
        else
            return false;
    }

    public static boolean isWithMsa(int cid) {
        if (cid == 574)
            return false;
        return true;
    }
}
