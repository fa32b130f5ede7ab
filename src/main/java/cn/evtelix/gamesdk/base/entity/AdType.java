/*
 * Pairs each ad type with the integer used for it in the server config; getType returns that
 * integer.
 */
package cn.evtelix.gamesdk.base.entity;

/**
 * The ad types of the server's ad config ("adType").
 */
public enum AdType {
    REWARD_VIDEO(1);

    private final int type;

    AdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
