/*
 * Tests ZOPurchaseDeliveryQueue with a holder that records consume calls and delivery results as
 * strings. SdkRule supplies the server, and OverseasHosts.route sends the order host there before
 * each test. One test stores purchases and reads them back through a second queue built on the
 * same storage arguments. The other creates a real order, queues purchases and checks how each
 * delivery outcome changes the queue.
 */
package com.syronor.sdk.oversea.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.syronor.sdk.oversea.framework.model.http.ApiService;
import com.syronor.sdk.oversea.framework.model.http.callback.ApiCallback;
import com.syronor.sdk.oversea.framework.model.http.entity.ResponseData;
import com.syronor.sdk.oversea.pay.entity.ZOPayloadData;
import com.syronor.sdk.oversea.pay.entity.ZOPurchaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Loopers;
import testutil.OverseasHosts;
import testutil.SdkRule;

/** The overseas purchase delivery queue (Guopan cid 574's order server), with a caller's holder. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryQueueTest {
    @Rule
    public SdkRule sdk = new SdkRule();
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    /**
     * Only consumeItem and onDeliveryResult record anything; the other methods do nothing. Results
     * therefore hold "consume ..." lines and "code orderId" lines in call order.
     */
    private final ZOPurchaseHolder<String> holder = new ZOPurchaseHolder<String>() {
        @Override
        public void queryInventoryAsync() {
        }

        @Override
        public void consumeItem(ZOPurchaseData<String> purchase, float amount, String currencyCode) {
            results.add("consume " + purchase.getOrderId() + " " + amount + " " + currencyCode);
        }

        @Override
        public void doNotifyDelivery(ZOPurchaseData<String> purchase, boolean isForce) {
        }

        @Override
        public void onDeliveryResult(int code, String message, ZOPurchaseData<String> purchase) {
            results.add(code + " " + purchase.getOrderId());
        }
    };

    @Before
    public void route() {
        OverseasHosts.route(sdk.server);
    }

    private ZOPurchaseDeliveryQueue<String> queue() {
        // Every queue built here uses the same storage arguments, which is what lets a second
        // instance see the first one's purchases.
        return new ZOPurchaseDeliveryQueue<>(context, holder, "zo_queue.dat", "zo_queue", "purchases", String.class);
    }

    /** An order made on the order server, as ZOSdkPay makes it. */
    private String order() {
        // A one-element array lets the anonymous callback hand back the order number; the loop
        // waits until it is set. onFailure stores nothing, so a failed request leaves the wait to
        // Loopers.await.
        String[] orderNo = new String[1];
        ApiService.getInstance().postRequestNoCommonParams("https://orders.example/admin/app_api.php",
                new HashMap<>(Map.of("act", "evtelix", "uid", "u1", "price", "6")), new ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(int httpCode, ResponseData data) {
                        // data holds a JSON object as text; Gson turns it into a Map and order_no
                        // is read as a string.
                        orderNo[0] = new Gson().fromJson(data.getData(), Map.class).get("order_no").toString();
                    }
                });
        Loopers.await(() -> orderNo[0] != null);
        return orderNo[0];
    }

    @Test
    public void queuedPurchasesPersistAndComeBack() {
        ZOPurchaseDeliveryQueue<String> first = queue();
        first.inQueue(new ZOPurchaseData<>("purchase-token-1", "Z1", "gem60"));
        first.inQueue(new ZOPurchaseData<>("purchase-token-2", "Z2", "gem300"));
        ZOPurchaseDeliveryQueue<String> second = queue();
        // Storage is written asynchronously, so the condition re-reads it every 50 ms until Z2
        // appears; an interrupt returns false and the wait keeps polling.
        Loopers.await(() -> {
            second.readFromStorage();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
            return second.getPurchaseByOrderId("Z2") != null;
        });
        assertEquals("purchase-token-1", second.getPurchaseByOrderId("Z1").getPurchaseData());
        assertEquals(1, second.getPurchaseByProductId("gem300").size());
    }

    @Test
    public void deliveryLeavesTheQueueAServerErrorStaysAndAnOutdatedOrderIsDropped() throws Exception {
        ZOPurchaseDeliveryQueue<String> queue = queue();
        String orderNo = order();
        ZOPurchaseData<String> paid = new ZOPurchaseData<>("token", orderNo, "gem60");
        queue.inQueue(paid);
        // For an order the server knows, the holder must be told to consume it at 6.0 CNY (price
        // "6") before the 5001 result arrives, and the purchase must leave the queue.
        queue.doNotifyDelivery(paid, new ZOPayloadData("gp-1", "token", orderNo), orderNo, "", false);
        Loopers.await(() -> results.contains("5001 " + orderNo));
        assertEquals("consume " + orderNo + " 6.0 CNY", results.get(0));
        assertNull(queue.getPurchaseByOrderId(orderNo));

        ZOPurchaseData<String> unknown = new ZOPurchaseData<>("token", "Z-unknown", "gem60");
        queue.inQueue(unknown);
        // For an order the server does not know, the result is 5007, the purchase stays queued and
        // its notifyTimes rises to 1.
        queue.doNotifyDelivery(unknown, new ZOPayloadData("gp-2", "token", "Z-unknown"), "Z-unknown", "", false);
        Loopers.await(() -> results.contains("5007 Z-unknown"));
        assertEquals(1, queue.getPurchaseByOrderId("Z-unknown").getNotifyTimes());

        // Gson builds the purchase directly with notifyTimes at 300. It must be dropped and
        // reported as 5007 before doNotifyDelivery returns, since no wait precedes the checks.
        @SuppressWarnings("unchecked")
        ZOPurchaseData<String> outdated = new Gson().fromJson(
                new JSONObject().put("notifyTimes", 300).put("orderId", "Z-old").put("purchaseData", "t").toString(), ZOPurchaseData.class);
        queue.inQueue(outdated);
        queue.doNotifyDelivery(outdated, new ZOPayloadData("gp-3", "t", "Z-old"), "Z-old", "", false);
        assertTrue(results.contains("5007 Z-old"));
        assertNull(queue.getPurchaseByOrderId("Z-old"));
    }
}
