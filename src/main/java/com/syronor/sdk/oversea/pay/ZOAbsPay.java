/*
 * Base class for a store payment integration. Subclasses must query product details, start a
 * payment with a callback, and release resources; every other hook does nothing by default.
 */
package com.syronor.sdk.oversea.pay;

import android.app.Activity;
import android.content.Context;

import com.syronor.sdk.oversea.api.ZOCallback;
import com.syronor.sdk.oversea.module.collect.entity.RoleInfo;
import com.syronor.sdk.oversea.module.pay.entity.PayInfo;

import java.util.ArrayList;

/**
 * @Description 支付相关类的父类
 */
public abstract class ZOAbsPay {

    /**
     * 获取商品信息
     * @param skuList 商品ID列表
     */
    public abstract void querySkuDetails(ArrayList<String> skuList);

    /**
     * Reports billing as unavailable unless a subclass overrides it.
     */
    public boolean isBillingServiceAvailable(Context context) {
        return false;
    }

    public void isBillingSupportedAsync(Activity activity, ZOCallback callback) {}

    public abstract void pay(Activity activity, PayInfo payInfo, ZOCallback callback);


    public void notifySupplementDelivery() { }

    public void onRoleEnterGame(RoleInfo roleInfo) {}

    public abstract void dispose();

}
