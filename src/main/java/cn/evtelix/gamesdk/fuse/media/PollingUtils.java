/*
 * executePolling resets the query count and flags the order, then schedule posts one delayed query
 * at a time on the main looper. Each answer raises the count and saves the order, then either
 * reports the outcome or schedules the next query. At most five queries run before the order is
 * given up.
 */
package cn.evtelix.gamesdk.fuse.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.evtelix.core.db.CacheOrderInfo;
import cn.evtelix.core.db.OrderDbUtils;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.network.RequestFuse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queries an order on the server a few times, spaced out, until it is paid or given up, keeps
 * each step in the order cache and reports the outcome.
 */
public class PollingUtils {
    /** Seconds before each query: the order is given up after the last. */
    static final int[] DELAYS = {3, 5, 10, 20, 30};
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void executePolling(Context context, CacheOrderInfo orderInfo, CacheOrderInfo.CacheOrderCallback callback) {
        orderInfo.setQueryTimes(0);
        orderInfo.setNeedQuery(1);
        // Only the application context is captured by the queued queries.
        schedule(context.getApplicationContext(), orderInfo, callback);
    }

    private void schedule(Context context, CacheOrderInfo orderInfo, CacheOrderInfo.CacheOrderCallback callback) {
        // The delay is chosen from the count before this query runs: counts 0 through 4 wait 3, 5,
        // 10, 20 and 30 seconds, about 68 seconds in all.
        mHandler.postDelayed(() -> RequestFuse.queryOrder(context, orderInfo.getOrderId(), result -> {
            orderInfo.setQueryTimes(orderInfo.getQueryTimes() + 1);
            boolean paid = result.isSuccess() && status(result.data) == CacheOrderInfo.STATUS_PAID;
            // With five delays, the fifth unpaid answer brings the count to 5 and gives the order
            // up.
            boolean givenUp = !paid && orderInfo.getQueryTimes() >= DELAYS.length;
            if (paid) {
                orderInfo.setStatus(CacheOrderInfo.STATUS_PAID);
            }
            if (paid || givenUp) {
                orderInfo.setNeedQuery(0);
            }
            // Saved after every answer, paid or not, so the cache always holds the latest count
            // and query flag.
            OrderDbUtils.updateData(context, orderInfo);
            Logger.i("order ", orderInfo.getOrderId(), paid ? " paid" : " unpaid", " after query ", orderInfo.getQueryTimes());
            if (paid && callback != null) {
                callback.onOrderPaid(orderInfo);
            } else if (givenUp && callback != null) {
                callback.onOrderUnpaid(orderInfo);
            } else if (!paid && !givenUp) {
                schedule(context, orderInfo, callback);
            }
        }), DELAYS[Math.min(orderInfo.getQueryTimes(), DELAYS.length - 1)] * 1000L);
    }

    private static int status(String data) {
        try {
            // A missing status reads as 0 through optInt, and bad JSON counts as unpaid.
            return new JSONObject(data).optInt("status");
        } catch (JSONException e) {
            return CacheOrderInfo.STATUS_UNPAID;
        }
    }
}
