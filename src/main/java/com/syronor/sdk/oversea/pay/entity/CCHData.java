/*
 * Holds four string fields of an order's cch_data object, which Gson fills from JSON keys matching
 * the field names when an OrderData is parsed. toString renders the object back to JSON with a
 * fresh Gson, which leaves out null fields.
 */
package com.syronor.sdk.oversea.pay.entity;

import com.google.gson.Gson;

public class CCHData {
    private String product_id;
    private String env;
    private String notify_url;
    private String check_bills_url;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getCheck_bills_url() {
        return check_bills_url;
    }

    public void setCheck_bills_url(String check_bills_url) {
        this.check_bills_url = check_bills_url;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
