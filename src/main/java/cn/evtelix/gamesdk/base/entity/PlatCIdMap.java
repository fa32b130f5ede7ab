/*
 * Maps distribution channel names to channel ids and offers two checks on an id. One check covers
 * the group of channels counted as the SDK's own, and the other covers Huawei.
 */
package cn.evtelix.gamesdk.base.entity;

public class PlatCIdMap {

    /**
     * Ids are not in numeric order. Every value here is distinct, and a new one must not reuse an
     * existing id.
     */
    public static final int Evtelix = 1;
    public static final int P8 = 270;
    public static final int Samsung = 324;
    public static final int X7 = 282;
    public static final int Quick = 287;
    public static final int OppoAd = 288;
    public static final int T1 = 297;
    public static final int Mumu = 323;
    public static final int Dy = 307;
    public static final int GuoPan = 574;
    public static final int Kingoo = 575;

    public static final int Oppo = 237;
    public static final int SWHT = 249;
    public static final int Vivo = 238;
    public static final int TapTap = 335;
    public static final int Honor = 338;
    public static final int Lenovo = 334;
    public static final int ZhangGun = 281;
    public static final int Huawei = 234;
    public static final int UC = 244;
    public static final int BiliBili = 241;
    public static final int M4399 = 243;
    public static final int MI = 246;
    public static final int YYB = 245; // 应用宝
    public static final int YiYuan = 347;
    public static final int Ld = 345;

    /**
     * cid is unboxed for each ==, so a null argument throws NullPointerException. Evtelix, SWHT,
     * TapTap and P8 all count as true.
     */
    public static boolean isEvtelixChannel(Integer cid) {
        return (cid == Evtelix) || (cid == SWHT) || (cid == TapTap) || (cid == P8);
    }

    /**
     * Like isEvtelixChannel, it unboxes cid, so null throws NullPointerException. Only 234 returns
     * true.
     */
    public static boolean isHw(Integer cid) {
        return cid == Huawei;
    }
}
