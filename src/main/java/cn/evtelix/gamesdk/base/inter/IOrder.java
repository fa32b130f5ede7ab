package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

import cn.evtelix.gamesdk.base.entity.GameChargeInfo;

/**
 * A channel that takes part in making the order of a charge.
 */
public interface IOrder {
    /** The channel's own order id, answered through the callback. */
    void getOrderId(Activity activity, GameChargeInfo chargeInfo, IRequestCallback callback);

    /** The charge as it is before its order is made. */
    void setPrePayOrderInfo(GameChargeInfo chargeInfo);
}
