/*
 * Receives the polling outcome for one order and turns it into a pay result for the game through
 * EvtelixSdkImplCallback. Only a paid order is also passed to payReport, along with the activity
 * given at construction.
 */
package cn.evtelix.gamesdk.fuse;

import android.app.Activity;

import cn.evtelix.core.db.CacheOrderInfo;
import cn.evtelix.core.impl.EvtelixSdkImplCallback;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.impl.PlatFormSdkImpl;

/**
 * Where the order polling reports: a paid order goes to the delivery platform, and both outcomes
 * to the SDK's own channel, which tells the game through payOnFinish.
 */
public class CacheOrder implements CacheOrderInfo.CacheOrderCallback {
    private final PlatFormSdkImpl mPlatFormSdkImpl;
    private final Activity mActivity;

    public CacheOrder(PlatFormSdkImpl platFormSdkImpl, Activity activity) {
        mPlatFormSdkImpl = platFormSdkImpl;
        mActivity = activity;
    }

    @Override
    public void onOrderPaid(CacheOrderInfo orderInfo) {
        Logger.i("order paid: ", orderInfo.getOrderId());
        // A null platform impl skips the report, but the game is still told of success.
        if (mPlatFormSdkImpl != null) {
            mPlatFormSdkImpl.payReport(mActivity, orderInfo);
        }
        EvtelixSdkImplCallback.onPayFinish(0, "支付成功");
    }

    @Override
    public void onOrderUnpaid(CacheOrderInfo orderInfo) {
        Logger.i("order unpaid: ", orderInfo.getOrderId());
        // -1 tells the game that the order stayed unpaid once polling gave up.
        EvtelixSdkImplCallback.onPayFinish(-1, "订单未支付");
    }
}
