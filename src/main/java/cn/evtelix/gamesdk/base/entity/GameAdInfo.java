/*
 * A read-only carrier of ad request fields whose only writer is the nested builder. The builder
 * sets the server and role fields. positionId, callbackUrl, extension and sign have getters but
 * nothing here sets them, so they stay null on every instance this builder makes.
 */
package cn.evtelix.gamesdk.base.entity;

/**
 * The role and position that a rewarded video plays for.
 */
public class GameAdInfo {
    private String serverId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String positionId;
    private String callbackUrl;
    private String extension;
    private String sign;

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getExtension() {
        return extension;
    }

    public String getSign() {
        return sign;
    }

    /**
     * build hands out the same instance on each call, so later builder calls change objects
     * already returned.
     */
    public static class GameAdInfoBuilder {
        private final GameAdInfo info = new GameAdInfo();

        public GameAdInfoBuilder serverId(String serverId) {
            info.serverId = serverId;
            return this;
        }

        public GameAdInfoBuilder roleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public GameAdInfoBuilder roleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public GameAdInfoBuilder roleLevel(String roleLevel) {
            info.roleLevel = roleLevel;
            return this;
        }

        public GameAdInfo build() {
            return info;
        }
    }
}
