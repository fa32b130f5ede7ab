/*
 * Holds one role's reported data as a plain bean, with no checks or conversions: each setter
 * stores its argument and the matching getter returns it unchanged. Levels, power, VIP level and
 * balance are strings like the other fields, so the caller's exact text is what is read back, and
 * any field never set stays null.
 */
package cn.evtelix.gamesdk.base.entity;

/**
 * A role of the game, as its data is reported.
 */
public class GameRoleInfo {
    /**
     * Only stored next to roleId; this class does not check that the role belongs to this user.
     */
    private String userId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * Kept as text like the levels and the balance, so no number parsing happens here.
     */
    private String rolePower;
    private String vipLevel;
    private String balance;
    private String sign;
    /**
     * An int, unlike the other fields, so it reads 0 until it is set; no range is checked here.
     */
    private int reportType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }
}
