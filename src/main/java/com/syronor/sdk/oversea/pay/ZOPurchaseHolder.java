/*
 * Callbacks the delivery queue drives: inventory queries, delivery requests, item consumption
 * after server confirmation, and delivery result reports.
 */
package com.syronor.sdk.oversea.pay;

import com.syronor.sdk.oversea.pay.entity.ZOPurchaseData;

public interface ZOPurchaseHolder<T> {
    void queryInventoryAsync();

    void consumeItem(ZOPurchaseData<T> purchase, float realConsumeAmount, String currencyCode);

    void doNotifyDelivery(ZOPurchaseData<T> purchase, boolean isForce);

    void onDeliveryResult(int consumeCode, String message, ZOPurchaseData<T> purchase);
}
