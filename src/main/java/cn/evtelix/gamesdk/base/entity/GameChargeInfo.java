/*
 * A mutable bean for one purchase, with a getter and a setter for every field. There is no
 * validation and there are no defaults beyond null and 0, so a value that is never set reaches
 * readers as null or 0. amount and rate are ints; everything else, including levels and ids, is a
 * string. getPrice is the only derived value, and it is computed from amount on each call.
 */
package cn.evtelix.gamesdk.base.entity;

/**
 * What the game pays for; the SDK adds the user, the order and the channel's pay data.
 */
public class GameChargeInfo {
    private String userId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVipLevel;
    private String serverId;
    private String serverName;
    private String cpOrderId;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Kept in fen; as an int it holds at most 2147483647, which getPrice prints as "21474836.47".
     */
    private int amount;
    /**
     * Stored and returned as given; nothing in this class reads it.
     */
    private int rate;
    private String cpCallbackInfo;
    private String cpNotifyUrl;
    private String cpSign;
    private String orderId;
    private String payInside;
    private String channelNotifyUrl;
    private String extChannel;
    private String sdkCallbackInfo;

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

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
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

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * No range check: zero or negative amounts are stored as given and printed by getPrice, for
     * example -150 gives "-1.50".
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getCpCallbackInfo() {
        return cpCallbackInfo;
    }

    public void setCpCallbackInfo(String cpCallbackInfo) {
        this.cpCallbackInfo = cpCallbackInfo;
    }

    public String getCpNotifyUrl() {
        return cpNotifyUrl;
    }

    public void setCpNotifyUrl(String cpNotifyUrl) {
        this.cpNotifyUrl = cpNotifyUrl;
    }

    public String getCpSign() {
        return cpSign;
    }

    public void setCpSign(String cpSign) {
        this.cpSign = cpSign;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayInside() {
        return payInside;
    }

    public void setPayInside(String payInside) {
        this.payInside = payInside;
    }

    public String getChannelNotifyUrl() {
        return channelNotifyUrl;
    }

    public void setChannelNotifyUrl(String channelNotifyUrl) {
        this.channelNotifyUrl = channelNotifyUrl;
    }

    public String getExtChannel() {
        return extChannel;
    }

    public void setExtChannel(String extChannel) {
        this.extChannel = extChannel;
    }

    public String getSdkCallbackInfo() {
        return sdkCallbackInfo;
    }

    public void setSdkCallbackInfo(String sdkCallbackInfo) {
        this.sdkCallbackInfo = sdkCallbackInfo;
    }

    /** The amount (in fen) as yuan, e.g. 100 gives "1.00". */
    public String getPrice() {
        // Dividing by 100.0 forces floating-point math, so 5 gives "0.05" rather than an integer
        // 0. %.2f rounds to two places, and Locale.US keeps a dot as the separator on devices
        // whose locale uses a comma.
        return String.format(java.util.Locale.US, "%.2f", amount / 100.0);
    }
}
