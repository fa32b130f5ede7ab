/*
 * Collects one payment's data as mutable text fields set one by one: the paying user, the goods,
 * the amount, the order and its extra text, the role and its server, and the currency. Nothing is
 * validated here, so fields left unset stay null.
 */
package com.syronor.sdk.oversea.module.pay.entity;

import java.util.HashMap;
import java.util.Map;

/** What the game pays for: goods, money, order and role. */
public class PayInfo {
    private String userId;
    private String goodsName;
    private String goodsDesc;
    /**
     * Amount kept as text; no number format or range is checked, so parse it where a value is
     * needed.
     */
    private String money;
    /**
     * The game's order id; nothing here checks that it is unique or non-empty.
     */
    private String orderId;
    private String orderName;
    /**
     * Extra order text, carried along as given.
     */
    private String orderExt;
    private String roleId;
    private String roleName;
    /**
     * Level, like VIP level, is a string, so "10" and "010" stay distinct.
     */
    private String roleLevel;
    private String roleVipLevel;
    /**
     * Server id and name are set separately; nothing keeps them consistent.
     */
    private String serverId;
    private String serverName;
    /**
     * Currency as given, not matched to money by any code here.
     */
    private String currency;
    private final Map<String, Integer> intExtras = new HashMap<>();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderExt() {
        return orderExt;
    }

    public void setOrderExt(String orderExt) {
        this.orderExt = orderExt;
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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Returns defaultValue for a key with no entry, else the stored value unboxed, e.g. a missing
     * key with default 0 gives 0.
     */
    public int getIntExtra(String key, int defaultValue) {
        Integer value = intExtras.get(key);
        return value == null ? defaultValue : value;
    }
}
