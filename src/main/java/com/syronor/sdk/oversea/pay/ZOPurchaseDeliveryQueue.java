/*
 * Keeps pending in-app purchases keyed by order id, saves them to storage, and drives their
 * delivery notification to the server, with retries. Every change to the map queues a snapshot
 * write. Reads and writes run one at a time, in order, each on a new background thread, and store
 * the JSON in shared preferences and, when permission allows, in a shared file on external
 * storage. Delivery and inventory requests are posted as messages to a main-thread Handler, which
 * calls back into the ZOPurchaseHolder. The holder then calls doNotifyDelivery here, and the
 * server reply either removes the order or schedules a delayed retry, and may ask the holder to
 * consume the item.
 */
package com.syronor.sdk.oversea.pay;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.entity.EvtelixPackageConfig;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syronor.sdk.oversea.framework.model.http.ApiUrl;
import com.syronor.sdk.oversea.framework.model.http.callback.ApiCallback;
import com.syronor.sdk.oversea.framework.model.http.entity.ResponseData;
import com.syronor.sdk.oversea.framework.model.sp.SPHelper;
import com.syronor.sdk.oversea.framework.utils.InternalAPI;
import com.syronor.sdk.oversea.framework.utils.SDKUtils;
import com.syronor.sdk.oversea.library.utils.FileUtils;
import com.syronor.sdk.oversea.library.utils.LogUtils;
import com.syronor.sdk.oversea.library.utils.SDCardUtils;
import com.syronor.sdk.oversea.pay.entity.ZOCheckReceiptData;
import com.syronor.sdk.oversea.pay.entity.ZOPayloadData;
import com.syronor.sdk.oversea.pay.entity.ZOPurchaseData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import net.pelmenia.extensions.MyAndroidSdk;

/**
 * T is the store's own purchase object type, carried inside each ZOPurchaseData and rebuilt from
 * JSON with the Type given to the constructor.
 */
public final class ZOPurchaseDeliveryQueue<T> implements Handler.Callback {

    private static final String MSG_TAG = "RSPurchaseDeliveryQueue : ";
    private static final int MSG_QUERY_INVENTORY = 0x01;
    private static final int MSG_NOTIFY_DELIVERY = 0x02;
    private Context mAppContext;
    /**
     * Maps order id to purchase and is the lock for all map access; inserts never replace an
     * existing entry, except when stored data is loaded.
     */
    private final HashMap<String, ZOPurchaseData<T>> mPurchaseDataMap = new HashMap<>();
    private final LinkedBlockingQueue<Runnable> mCacheTaskQueue = new LinkedBlockingQueue<>();
    /**
     * True while a worker thread runs one storage task; each task clears it and then starts the
     * next, so tasks never overlap.
     */
    private boolean mTaskExecuting = false;
    private Handler mHandler;
    private ZOPurchaseHolder<T> mPayHandler;

    private SPHelper spHelper;
    private String mQueueSDCardFileName;
    private String mQueueSPFileName;
    private String mSPPurchaseDataKey;
    private Type mPurchaseDataType;

    /**
     * The Handler is bound to the main looper, so queued messages and the holder callbacks they
     * trigger run on the UI thread. Only the application context is kept, and purchaseDataType is
     * used on reload to rebuild each entry's inner purchase object.
     */
    public ZOPurchaseDeliveryQueue(Context context, ZOPurchaseHolder<T> handler, String queueSDCardFileName, String queueSPFileName, String spPurchaseDataKey, Type purchaseDataType) {
        mHandler = new Handler(Looper.getMainLooper(), this);
        mAppContext = context.getApplicationContext();
        mPayHandler = handler;
        mQueueSDCardFileName = queueSDCardFileName;
        mQueueSPFileName = queueSPFileName;
        mSPPurchaseDataKey = spPurchaseDataKey;
        mPurchaseDataType = purchaseDataType;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A notify message whose order has already left the map is dropped. arg1 is 1 only for
        // immediate sends flagged as retry in notifyDelivery; delayed sends leave it at 0, so the
        // holder then gets false.
        switch (msg.what) {
            case MSG_QUERY_INVENTORY:
                mPayHandler.queryInventoryAsync();
                return true;
            case MSG_NOTIFY_DELIVERY:
                String orderId = (String) msg.obj;
                if (!TextUtils.isEmpty(orderId)) {
                    ZOPurchaseData<T> purchase = getPurchaseData(orderId);
                    if (purchase != null) {
                        mPayHandler.doNotifyDelivery(purchase, msg.arg1 == 1);
                    }
                }
                return true;
        }
        return false;
    }

    /**
     * Returns at once and loads on a worker thread; stored entries overwrite in-memory ones with
     * the same order id, so the map is only complete after the task has run.
     */
    public void readFromStorage() {
        addCacheTask(new Runnable() {
            @Override
            public void run() {
                readStorageData();
                mTaskExecuting = false;
                notifyTask();
            }
        });
    }

    /**
     * The map is copied when the task runs, not when it is queued, so one write can already
     * include later changes.
     */
    public void writeToStorage() {
        addCacheTask(new Runnable() {
            @Override
            public void run() {
                HashMap<String, ZOPurchaseData<T>> copyQueue = new HashMap<>(mPurchaseDataMap);
                writeStorageData(copyQueue);
                mTaskExecuting = false;
                notifyTask();
            }
        });
    }

    public void inQueue(ZOPurchaseData<T> purchase) {
        if (purchase == null) {
            return;
        }
        synchronized (mPurchaseDataMap) {
            // A second purchase with the same order id is ignored and the first one stays; storage
            // is rewritten even when nothing changed.
            if (!mPurchaseDataMap.containsKey(purchase.getOrderId())) {
                mPurchaseDataMap.put(purchase.getOrderId(), purchase);
            }
            writeToStorage();
        }
    }

    public void inQueue(Collection<ZOPurchaseData<T>> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            return;
        }
        synchronized (mPurchaseDataMap) {
            for (ZOPurchaseData<T> purchase : purchases) {
                String key = purchase.getOrderId();
                if (!mPurchaseDataMap.containsKey(key)) {
                    mPurchaseDataMap.put(key, purchase);
                }
            }
            writeToStorage();
        }
    }

    /**
     * purchase must be non-null; removing an order that is not queued changes nothing but still
     * triggers a write.
     */
    public void outQueue(ZOPurchaseData<T> purchase) {
        synchronized (mPurchaseDataMap) {
            mPurchaseDataMap.remove(purchase.getOrderId());
            writeToStorage();
        }
    }

    /**
     * Schedules one delayed notify per queued order, using each order's own retry delay, and skips
     * orders that already have one pending.
     */
    public void notifyAllDeliveryDelay() {
        List<ZOPurchaseData<T>> allPurchaseData = getAllPurchaseData();
        for (ZOPurchaseData<T> purchase : allPurchaseData) {
            // Handler matches the message object by reference, so a pending message is found only
            // when the same order-id String instance is passed.
            if (!mHandler.hasMessages(MSG_NOTIFY_DELIVERY, purchase.getOrderId())) {
                LogUtils.d("notifyAllDeliveryDelay " + purchase.getOrderId() + " delay: " + purchase.getNotifyRetryDelay());
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NOTIFY_DELIVERY, purchase.getOrderId()), purchase.getNotifyRetryDelay());
            }
        }
    }

    /**
     * With isDelay, an already pending notify is left alone, so repeated failures never stack
     * retries. Otherwise any pending notify is cancelled and one is sent now; for example,
     * notifyDelivery(p, false, true) ends in holder.doNotifyDelivery(p, true).
     */
    public void notifyDelivery(ZOPurchaseData<T> purchase, boolean isDelay, boolean isRetry) {
        LogUtils.d("notifyDelivery " + purchase.getOrderId() + " delay: " + isDelay);
        if (isDelay) {
            if (!mHandler.hasMessages(MSG_NOTIFY_DELIVERY, purchase.getOrderId())) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NOTIFY_DELIVERY, purchase.getOrderId()), purchase.getNotifyRetryDelay());
            }
            return;
        }
        cancelNotifyDelivery(purchase);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_NOTIFY_DELIVERY, isRetry ? 1 : 0, 0, purchase.getOrderId()));
    }

    /**
     * At most one inventory query is pending. A delayed request starts a 60000 ms (one minute)
     * timer only if none is waiting and never pushes an existing one back; an immediate request
     * drops any waiting query and posts now.
     */
    public void queryInventory(boolean isDelay) {
        if (isDelay) {
            if (mHandler.hasMessages(MSG_QUERY_INVENTORY)) {
                return;
            }
            mHandler.sendEmptyMessageDelayed(MSG_QUERY_INVENTORY, 60000L);
            return;
        }
        if (mHandler.hasMessages(MSG_QUERY_INVENTORY)) {
            mHandler.removeMessages(MSG_QUERY_INVENTORY);
        }
        mHandler.sendEmptyMessage(MSG_QUERY_INVENTORY);
    }

    /**
     * Scans every queued order; a null or empty productId gives an empty list. The list is new but
     * holds the map's own purchase objects.
     */
    public List<ZOPurchaseData<T>> getPurchaseByProductId(String productId) {
        List<ZOPurchaseData<T>> data = new ArrayList<>();
        if (TextUtils.isEmpty(productId)) {
            return data;
        }
        synchronized (mPurchaseDataMap) {
            Iterator<ZOPurchaseData<T>> iterator = mPurchaseDataMap.values().iterator();
            while (iterator.hasNext()) {
                ZOPurchaseData<T> next = iterator.next();
                if (productId.equals(next.getProductId())) {
                    data.add(next);
                }
            }
        }
        return data;
    }

    /**
     * orderId must be non-null. Scans the values and matches on each purchase's getOrderId,
     * returning the stored object or null.
     */
    public ZOPurchaseData<T> getPurchaseByOrderId(String orderId) {
        synchronized (mPurchaseDataMap) {
            Iterator<ZOPurchaseData<T>> iterator = mPurchaseDataMap.values().iterator();
            while (iterator.hasNext()) {
                ZOPurchaseData<T> next = iterator.next();
                if (orderId.equals(next.getOrderId())) {
                    return next;
                }
            }
            return null;
        }
    }

    /**
     * Only an order already in the map is updated, and the flag is set on the stored object, which
     * may not be the one passed in.
     */
    public void setConsumed(ZOPurchaseData<T> purchase, boolean isConsumed) {
        synchronized (mPurchaseDataMap) {
            String key = purchase.getOrderId();
            if (mPurchaseDataMap.containsKey(key)) {
                ZOPurchaseData<T> data = mPurchaseDataMap.get(key);
                data.setConsumed(isConsumed);
            }
            writeToStorage();
        }
    }

    /**
     * isConsume lets an order past the day-limit and expiry checks below.
     */
    public void doNotifyDelivery(final ZOPurchaseData<T> purchase, ZOPayloadData payloadData, String orderId, String conOrderId, final boolean isConsume) {
        // Day-limited orders return without counting an attempt and stay queued.
        if (purchase.isDayLimit() && !isConsume) {
            return;
        }
        // Expired orders are removed and reported as failed instead of being sent.
        if (purchase.isInvalid() && !isConsume) {
            outQueue(purchase);
            onDeliveryResult(5007, "Order out of date", purchase);
            return;
        }
        // The attempt counter is raised and saved before the request, so every attempt counts
        // whether or not the server answers.
        timesPlus(purchase);
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "act2");
        params.put("tm", String.valueOf(SDKUtils.getTimeStamp()));
        params.put("order_no", payloadData.getOrder_no());
        params.put("token", payloadData.getPurchase_Token());
        params.put("r_order_no", payloadData.getServiceOrder_no());

        EvtelixPackageConfig config = EvtelixPlaySdk.getInstance().getEvtelixPackageConfig(MyAndroidSdk.mInstance);
        String url = ApiUrl.API_PAY_ORDER;
        // Channel 574 reports delivery to its own order endpoint
        if (config.getCid().equals("574")) {
            url = "https://billing.example/admin/app_api.php";
        }

        InternalAPI.postRequestNoCommonParams(url, params, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int code, ResponseData data) {
                try {
                    ZOCheckReceiptData receiptData = new Gson().fromJson(data.getData(), ZOCheckReceiptData.class);
                    if (receiptData != null) {
                        LogUtils.d(MSG_TAG + "notify delivery --> receiptData -> " + receiptData.toString());
                        // A consume code of 200 triggers consumption unless the stored order is
                        // already marked consumed. The amount is price divided by microunits; for
                        // example, price 4990000 and microunits 1000000 give 4.99.
                        if (200 == receiptData.getConsume_code()) {
                            if (!isConsumed(purchase)) {
                                float realAmount = Float.parseFloat(receiptData.getPrice());
                                float exchange = Float.parseFloat(receiptData.getMicrounits());
                                mPayHandler.consumeItem(purchase, realAmount / exchange, receiptData.getCurrencyCode());
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    LogUtils.d(MSG_TAG + "notify receipt --> parse receiptData exception -> " + e.toString());
                    e.printStackTrace();
                }
                // The queue outcome depends only on the response code, not on the receipt. A code
                // from 200 to 210 inclusive (for example 201) removes the order and reports
                // success; any other code (for example 500) keeps it and schedules a delayed
                // retry.
                if (data.getCode() >= 200 && data.getCode() <= 210) {
                    LogUtils.d(MSG_TAG + "Do the process of out queue.");
                    outQueue(purchase);
                    onDeliveryResult(5001, "Pay successfully.", purchase);
                } else {
                    LogUtils.d(MSG_TAG + "notify delivery --> server error.");
                    notifyDelivery(purchase, true, false);
                    onDeliveryResult(5007, "Pay failed: notify delivery failed：" + data.toString(), purchase);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On a network failure the order stays queued and a delayed retry is scheduled
                // unless one is already pending.
                LogUtils.d(MSG_TAG + "Notify delivery fail -> " + throwable.toString() + "\npurchase -> " + purchase.toString());
                notifyDelivery(purchase, true, false);
                onDeliveryResult(5007, "Pay failed: notify delivery failed: " + throwable.getMessage(), purchase);
            }
        });
    }

    private void onDeliveryResult(int consumeCode, String message, ZOPurchaseData<T> purchase) {
        mPayHandler.onDeliveryResult(consumeCode, message, purchase);
    }

    /**
     * Removes only this order's pending notify, matched by the order-id object.
     */
    private void cancelNotifyDelivery(ZOPurchaseData<T> purchase) {
        String key = purchase.getOrderId();
        if (mHandler.hasMessages(MSG_NOTIFY_DELIVERY, key)) {
            mHandler.removeMessages(MSG_NOTIFY_DELIVERY, key);
        }
    }

    /**
     * An order missing from the map counts as not consumed.
     */
    private boolean isConsumed(ZOPurchaseData<T> purchase) {
        synchronized (mPurchaseDataMap) {
            String key = purchase.getOrderId();
            if (mPurchaseDataMap.containsKey(key)) {
                ZOPurchaseData<T> data = mPurchaseDataMap.get(key);
                return data.isConsumed();
            }
            return false;
        }
    }

    /**
     * Storage is written even when the order is not in the map.
     */
    private void timesPlus(ZOPurchaseData<T> purchase) {
        synchronized (mPurchaseDataMap) {
            String orderId = purchase.getOrderId();
            if (mPurchaseDataMap.containsKey(orderId)) {
                ZOPurchaseData<T> data = mPurchaseDataMap.get(orderId);
                data.timePlus();
            }
        }
        writeToStorage();
    }

    /**
     * The copy is taken under the lock, so callers can iterate over it while the map changes.
     */
    private List<ZOPurchaseData<T>> getAllPurchaseData() {
        synchronized (mPurchaseDataMap) {
            return new ArrayList<>(mPurchaseDataMap.values());
        }
    }

    private ZOPurchaseData<T> getPurchaseData(String orderId) {
        synchronized (mPurchaseDataMap) {
            return mPurchaseDataMap.get(orderId);
        }
    }

    /**
     * Tasks run in the order they are put in; if the put is interrupted, the task is only logged
     * and then dropped.
     */
    private void addCacheTask(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        synchronized (mCacheTaskQueue) {
            try {
                mCacheTaskQueue.put(runnable);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        notifyTask();
    }

    /**
     * If no task is running, starts one new thread for the head task. That task calls back here
     * when done, which runs the rest of the queue in turn.
     */
    private void notifyTask() {
        if (mTaskExecuting) {
            return;
        }
        synchronized (mCacheTaskQueue) {
            if (mCacheTaskQueue.isEmpty()) {
                return;
            }
            mTaskExecuting = true;
            Runnable runnable = mCacheTaskQueue.poll();
            new Thread(runnable).start();
        }
    }

    /**
     * Preferences are always written. The external file is written only when write permission is
     * granted and the card is available, and it replaces any old file. File errors are logged and
     * never reach the caller.
     */
    private void writeStorageData(HashMap<String, ZOPurchaseData<T>> copyQueue) {
        String purchaseQueueJson = new Gson().toJson(copyQueue);

        LogUtils.d("RSPurchaseDeliveryQueue : writeStorageData -> purchaseQueueJson -> " + purchaseQueueJson);

        // Both copies hold the encodeSpecial form, which readStorageData reverses with
        // decodeSpecial.
        purchaseQueueJson = SDKUtils.encodeSpecial(purchaseQueueJson);

        if (spHelper == null) {
            spHelper = new SPHelper(mAppContext, mQueueSPFileName);
        }

        spHelper.put(mSPPurchaseDataKey, purchaseQueueJson);


        if (ContextCompat.checkSelfPermission(mAppContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                if (SDCardUtils.isSDCardEnable()) {
                    String outputPath = SDCardUtils.getShareDataPath() + mQueueSDCardFileName;

                    LogUtils.d(MSG_TAG + "filePath -> " + outputPath);

                    FileUtils.createFileByDeleteOldFile(outputPath);
                    boolean isSaveSuccess = FileUtils.writeFileFromString(outputPath, purchaseQueueJson, false, "UTF-8");

                    if (isSaveSuccess) {
                        LogUtils.d("Write google pay order info to SDCard success");
                    } else {
                        LogUtils.e("Write google pay order info to SDCard failed");
                    }
                }
            } catch (Exception e) {
                LogUtils.e("Write google pay order info to SDCard failed with exception: " + e.getMessage());
            }
        } else {
            LogUtils.w(MSG_TAG + "Write pay order info to SP file failed: " + "No SDCard write permission");
        }
    }

    private void readStorageData() {
        if (spHelper == null) {
            spHelper = new SPHelper(mAppContext, mQueueSPFileName);
        }

        String purchaseDataStr = spHelper.getString(mSPPurchaseDataKey);
        // The external file is only a fallback, read when preferences hold nothing and read
        // permission is granted.
        if (TextUtils.isEmpty(purchaseDataStr)) {
            if (ContextCompat.checkSelfPermission(mAppContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    if (SDCardUtils.isSDCardEnable()) {
                        String path = SDCardUtils.getShareDataPath() + mQueueSDCardFileName;
                        if (FileUtils.isFileExists(path)) {
                            purchaseDataStr = FileUtils.readFile2String(path, "UTF-8");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (!TextUtils.isEmpty(purchaseDataStr)) {
            purchaseDataStr = SDKUtils.decodeSpecial(purchaseDataStr);
            LogUtils.d(MSG_TAG + "data" + " -> " + purchaseDataStr);

            try {
                Gson gson = new Gson();
                HashMap<String, ZOPurchaseData<T>> map = gson.fromJson(purchaseDataStr, new TypeToken<HashMap<String, ZOPurchaseData<T>>>() {
                }.getType());
                // Malformed JSON is caught and leaves the map unchanged; a JSON null also returns
                // without changes.
                if (map == null) {
                    return;
                }
                Set<Map.Entry<String, ZOPurchaseData<T>>> entrySets = map.entrySet();
                for (Map.Entry<String, ZOPurchaseData<T>> next : entrySets) {
                    // Because T is erased, Gson gives each inner purchase object back as a generic
                    // map. Converting it back to JSON and parsing it again with mPurchaseDataType
                    // restores the real type.
                    next.getValue().setPurchaseData(gson.fromJson(gson.toJson(next.getValue().getPurchaseData()), mPurchaseDataType));
                }
                synchronized (mPurchaseDataMap) {
                    mPurchaseDataMap.putAll(map);
                }

                LogUtils.d(MSG_TAG + "purchaseQueueJson -> " + purchaseDataStr);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

}
