/*
 * Holds a receipt-check reply that Gson parses under its field names. price, currencycode and
 * microunits have getters only and are filled through reflection.
 */
package com.syronor.sdk.oversea.pay.entity;

import com.google.gson.Gson;

public class ZOCheckReceiptData {

    private String r_order_no;
    private String order_no;
    private String price;
    private String currencycode;
    /**
     * Gson runs the default constructor, so a reply without consume_code keeps 500.
     */
    private int consume_code = 500;
    private String microunits;

    public String getR_order_no() {
        return r_order_no;
    }

    public void setR_order_no(String r_order_no) {
        this.r_order_no = r_order_no;
    }

    /**
     * Reads and writes the order_no field; no separate field stands behind the G in the name.
     */
    public String getG_order_no() {
        return order_no;
    }

    public void setG_order_no(String g_order_no) {
        this.order_no = g_order_no;
    }

    public int getConsume_code() {
        return consume_code;
    }

    public void setConsume_code(int consume_code) {
        this.consume_code = consume_code;
    }

    public String getMicrounits() {
        return microunits;
    }

    public String getCurrencyCode() {
        return currencycode;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
