/*
 * Holds the three ids of one purchase, all set in the constructor: order_no, purchase_Token and
 * serviceOrder_no. With no setters the object cannot change after it is built.
 */
package com.syronor.sdk.oversea.pay.entity;

/** The ids of a purchase that a delivery report names: the store order, its token and the server order. */
public class ZOPayloadData {
    private String order_no;
    private String purchase_Token;
    private String serviceOrder_no;

    public ZOPayloadData(String order_no, String purchase_Token, String serviceOrder_no) {
        this.order_no = order_no;
        this.purchase_Token = purchase_Token;
        this.serviceOrder_no = serviceOrder_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPurchase_Token() {
        return purchase_Token;
    }

    public String getServiceOrder_no() {
        return serviceOrder_no;
    }
}
