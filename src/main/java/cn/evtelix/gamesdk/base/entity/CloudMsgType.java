/*
 * Numbers each cloud message kind from 1 to 6 in declaration order; getType gives the integer that
 * stands for the kind.
 */
package cn.evtelix.gamesdk.base.entity;

/**
 * The messages that pass between the local and the cloud side of the cloud channel.
 */
public enum CloudMsgType {
    INIT(1), RE_LOGIN(2), ROLE_CREATE(3), ROLE_LOGIN(4), ROLE_UPDATE(5), REGISTER_REPORT(6);

    private final int type;

    CloudMsgType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
