/*
 * Holds the order that the server returns in the create-order response data. Gson parses it
 * through the field names, so the JSON key order_no fills what getR_order_no returns. sign has
 * only a getter and is set by Gson directly.
 */
package com.syronor.sdk.oversea.pay.entity;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class OrderData {

    private CCHData cch_data;
    private Map<String, String> trade_data;
    private String order_no;
    private String device;
    private String sign;


    public OrderData() {
    }

    public CCHData getCch_data() {
        return cch_data;
    }

    public void setCch_data(CCHData cch_data) {
        this.cch_data = cch_data;
    }

    public Map<String, String> getTrade_data() {
        // A missing trade_data gives a new empty map on each call; that map is not stored, so
        // entries put into it are lost.
        if (this.trade_data == null) {
            return new HashMap<>();
        }
        return this.trade_data;
    }

    public void setTrade_data(Map<String, String> trade_data) {
        this.trade_data = trade_data;
    }

    public String getR_order_no() {
        return this.order_no;
    }

    public void setR_order_no(String r_order_no) {
        this.order_no = r_order_no;
    }

    public String getDevice() {
        return this.device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getSign() {
        return this.sign;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
